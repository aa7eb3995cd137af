/*
 * Returns the routes currently cached by the route manager, copied into a new Vector, so adding or
 * removing entries in the returned list does not alter the manager's own collection.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedRoutes extends PnutsFunctionEx
{
  public getLoadedRoutes()
  {
    super("getLoadedRoutes", new int[]{0}, "getLoadedRoutes()");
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
      return new Vector(getServer(ctx).getRouteManager().getCachedObjects());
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
