/*
 * Counts the matches of a filter the script built earlier, for example with createRouteFilter, and
 * boxes the count in a Long for the script.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredRouteCount extends PnutsFunctionEx
{
  public getFilteredRouteCount()
  {
    super("getFilteredRouteCount", new int[]{1}, "getFilteredRouteCount(RouteFilter filter)");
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
      // The cast is only to Filter, so any Filter subtype is accepted; a non-Filter argument
      // raises ClassCastException, which the catch below wraps in a PnutsException.
      return new Long(((Filter)args[0]).getCount());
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
