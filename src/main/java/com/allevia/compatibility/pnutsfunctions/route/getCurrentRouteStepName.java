/*
 * Returns the step name kept under the key "RouteStepName" by setCurrentRouteStepName; it takes no
 * arguments and returns whatever getCurrentObject yields for that key in this context.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentRouteStepName extends PnutsFunctionEx
{
  public getCurrentRouteStepName()
  {
    super("getCurrentRouteStepName", new int[]{0}, "getCurrentRouteStepName()");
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
      return getCurrentObject(ctx, "RouteStepName");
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
