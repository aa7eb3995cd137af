/*
 * Script function that takes no arguments and returns the result of running a new
 * ResourceRouteFilter for the current server.
 */
package com.allevia.compatibility.pnutsfunctions.resourceroute;

import com.allevia.compatibility.client.ResourceRouteFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllResourceRoutes extends PnutsFunctionEx
{
  public getAllResourceRoutes()
  {
    super("getAllResourceRoutes", new int[]{0}, "getAllResourceRoutes()");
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
      // No condition is added to the filter before exec, so its result is whatever an unconfigured
      // filter returns.
      return new ResourceRouteFilter(getServer(ctx)).exec();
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
