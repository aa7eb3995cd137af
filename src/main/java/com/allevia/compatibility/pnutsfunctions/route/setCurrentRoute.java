/*
 * Stores a route object under the key "Route" via setCurrentObject so later getCurrentRoute calls
 * in this context return it; this code does not cast the value, and the function returns null.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentRoute extends PnutsFunctionEx
{
  public setCurrentRoute()
  {
    super("setCurrentRoute", new int[]{1}, "setCurrentRoute(Route r)");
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
      setCurrentObject(ctx, "Route", args[0]);
      return null;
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
