/*
 * Lists the names of all routes as a string array: a RouteFilter with no criteria set is run
 * against the server, names extracts each route's name and toStringArray converts that result for
 * the script.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllRouteNames extends PnutsFunctionEx
{
  public getAllRouteNames()
  {
    super("getAllRouteNames", new int[]{0}, "getAllRouteNames()");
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
      return toStringArray(names(new RouteFilter(getServer(ctx)).exec()));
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
