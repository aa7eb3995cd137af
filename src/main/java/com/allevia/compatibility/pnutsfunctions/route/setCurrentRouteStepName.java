/*
 * Records a step name under the key "RouteStepName" for getCurrentRouteStepName to read back;
 * args[0] is handed on as given, without a cast to String, and the call returns null.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentRouteStepName extends PnutsFunctionEx
{
  public setCurrentRouteStepName()
  {
    super("setCurrentRouteStepName", new int[]{1}, "setCurrentRouteStepName(String text)");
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
      setCurrentObject(ctx, "RouteStepName", args[0]);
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
