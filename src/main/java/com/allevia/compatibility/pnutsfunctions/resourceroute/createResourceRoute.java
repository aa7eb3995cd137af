/*
 * Script function that has the server's resource route manager create a resource route from a
 * name, returning the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.resourceroute;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createResourceRoute extends PnutsFunctionEx
{
  public createResourceRoute()
  {
    super("createResourceRoute", new int[]{1}, "createResourceRoute(String name)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      // The argument is cast to String; any failure other than a PnutsException is wrapped with
      // the context.
      return getServer(ctx).getResourceRouteManager().createResourceRoute((String)args[0]);
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
