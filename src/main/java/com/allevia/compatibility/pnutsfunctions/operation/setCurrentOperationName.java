/*
 * Stores its argument as the context's current object under "OperationName", the key that
 * getCurrentOperationName reads back, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentOperationName extends PnutsFunctionEx
{
  public setCurrentOperationName()
  {
    super("setCurrentOperationName", new int[]{1}, "setCurrentOperationName(String text)");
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
      // The value is stored without a type check, so an argument that is not a String is kept
      // exactly as given.
      setCurrentObject(ctx, "OperationName", args[0]);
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
