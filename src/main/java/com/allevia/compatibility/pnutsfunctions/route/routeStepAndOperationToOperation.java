/*
 * Splits a combined route-step and operation string at its first colon and returns the text after
 * it.
 */
package com.allevia.compatibility.pnutsfunctions.route;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the operation part of a "step:operation" name (empty when there is none).
 */
public class routeStepAndOperationToOperation extends PnutsFunctionEx
{
  public routeStepAndOperationToOperation()
  {
    super("routeStepAndOperationToOperation", new int[]{1}, "routeStepAndOperationToOperation(String routeStepAndOperation)");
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
      // Only the first colon counts: "S1:OpA" gives "OpA", "S1:Op:X" gives "Op:X", and both "S1"
      // and "S1:" give "".
      return (pos < 0) ? "" : text.substring(pos + 1);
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
