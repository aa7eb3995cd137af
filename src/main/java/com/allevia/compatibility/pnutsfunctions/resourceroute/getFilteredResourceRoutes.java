/*
 * Script function that runs a script-supplied filter and returns its exec result unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.resourceroute;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredResourceRoutes extends PnutsFunctionEx
{
  public getFilteredResourceRoutes()
  {
    super("getFilteredResourceRoutes", new int[]{1}, "getFilteredResourceRoutes(ResourceRouteFilter filter)");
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
      // The cast is to Filter, not ResourceRouteFilter, so any Filter subtype runs; other argument
      // types fail the cast and are wrapped in a PnutsException.
      return ((Filter)args[0]).exec();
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
