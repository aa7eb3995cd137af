/*
 * Script function that returns how many items a script-supplied filter matches.
 */
package com.allevia.compatibility.pnutsfunctions.resourceroute;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredResourceRouteCount extends PnutsFunctionEx
{
  public getFilteredResourceRouteCount()
  {
    super("getFilteredResourceRouteCount", new int[]{1}, "getFilteredResourceRouteCount(ResourceRouteFilter filter)");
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
      // getCount is boxed as a Long for the script; the argument is cast only to Filter, so any
      // Filter subtype works and other types become a PnutsException.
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
