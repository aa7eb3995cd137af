/*
 * Fetches one route by name and extended revision from the route manager; both arguments are cast
 * to String, so a number or other type passed from a script fails with a ClassCastException that
 * the handler wraps.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the route of the given name and extended revision.
 */
public class getRouteByExtendedRevision extends PnutsFunctionEx
{
  public getRouteByExtendedRevision()
  {
    super("getRouteByExtendedRevision", new int[]{2}, "getRouteByExtendedRevision(String name, String extendedRevision)");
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
      return getServer(ctx).getRouteManager().getRouteWithExtendedRevision((String)args[0], (String)args[1]);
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
