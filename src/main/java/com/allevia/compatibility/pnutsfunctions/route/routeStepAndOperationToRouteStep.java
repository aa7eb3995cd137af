/*
 * Splits a combined route-step and operation string at its first colon and keeps the text before
 * it, as the counterpart of routeStepAndOperationToOperation.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the route step part of a "step:operation" name.
 */
public class routeStepAndOperationToRouteStep extends PnutsFunctionEx
{
  public routeStepAndOperationToRouteStep()
  {
    super("routeStepAndOperationToRouteStep", new int[]{1}, "routeStepAndOperationToRouteStep(String routeStepAndOperation)");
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
      String text = (String)args[0];
      int pos = text.indexOf(':');
      // Without a colon the whole text is the step: "S1:OpA" gives "S1", "S1" gives "S1", and
      // ":OpA" gives "".
      return (pos < 0) ? text : text.substring(0, pos);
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
