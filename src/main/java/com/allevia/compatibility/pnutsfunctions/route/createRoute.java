/*
 * Exposes route creation to scripts: the single argument is cast to String and handed to the
 * server's route manager, whose result is returned as is.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createRoute extends PnutsFunctionEx
{
  public createRoute()
  {
    super("createRoute", new int[]{1}, "createRoute(String name)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and null is returned
    // without reading args.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      return getServer(ctx).getRouteManager().createRoute((String)args[0]);
    }
    catch (PnutsException e)
    {
      // Caught first so a PnutsException is rethrown unchanged rather than wrapped a second time
      // by the clause below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
