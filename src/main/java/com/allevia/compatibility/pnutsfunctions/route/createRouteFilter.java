/*
 * Gives scripts a new RouteFilter bound to the current server, taking no arguments; the returned
 * filter is what getFilteredRoutes and getFilteredRouteCount later run.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.client.RouteFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createRouteFilter extends PnutsFunctionEx
{
  public createRouteFilter()
  {
    super("createRouteFilter", new int[]{0}, "createRouteFilter()");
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
      return new RouteFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other exception, such as one thrown while building the filter, is wrapped with the
      // context so the script sees a PnutsException.
      throw new PnutsException(e, ctx);
    }
  }
}
