/*
 * Returns the names of the routes the route manager currently holds in its cache rather than of
 * all routes; unlike getAllRouteNames, the output of names is returned without toStringArray.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedRouteNames extends PnutsFunctionEx
{
  public getLoadedRouteNames()
  {
    super("getLoadedRouteNames", new int[]{0}, "getLoadedRouteNames()");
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
      return names(getServer(ctx).getRouteManager().getCachedObjects());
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
