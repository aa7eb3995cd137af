/*
 * Script function that looks up a resource route either by numeric key or by name.
 */
package com.allevia.compatibility.pnutsfunctions.resourceroute;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getResourceRoute extends PnutsFunctionEx
{
  public getResourceRoute()
  {
    super("getResourceRoute", new int[]{1}, "getResourceRoute(String name)");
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
      // A Number argument is converted with toLong for a lookup by key; any other value is cast to
      // String for a lookup by name, and a failed cast becomes a PnutsException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getResourceRouteManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getResourceRouteManager().getObject((String)args[0]);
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
