/*
 * Reads the route stored under the key "Route" through getCurrentObject; setCurrentRoute writes
 * that same key, so both must keep the identical string to see each other's value.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentRoute extends PnutsFunctionEx
{
  public getCurrentRoute()
  {
    super("getCurrentRoute", new int[]{0}, "getCurrentRoute()");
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
      return getCurrentObject(ctx, "Route");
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
