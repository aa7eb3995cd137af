/*
 * Resolves script calls with one or two string arguments against the route manager, choosing the
 * lookup by how many arguments were passed.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a route by name (current revision) or by name and revision.
 */
public class getRoute extends PnutsFunctionEx
{
  public getRoute()
  {
    super("getRoute", new int[]{1, 2}, "getRoute(String name) || getRoute(String name, String revision)");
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
      // Two arguments select getRouteWithRevision with name and revision; with one argument only
      // args[0] is read and getObject resolves the name alone.
      if (args.length == 2)
      {
        return getServer(ctx).getRouteManager().getRouteWithRevision((String)args[0], (String)args[1]);
      }
      return getServer(ctx).getRouteManager().getObject((String)args[0]);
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
