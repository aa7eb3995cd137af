/*
 * Returns the context's current object stored under "OperationName", the same key that
 * setCurrentOperationName writes.
 */
package com.allevia.compatibility.pnutsfunctions.operation;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentOperationName extends PnutsFunctionEx
{
  public getCurrentOperationName()
  {
    super("getCurrentOperationName", new int[]{0}, "getCurrentOperationName()");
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
      // No cast is applied, so whatever setCurrentOperationName stored comes back as is, of
      // whatever type it was.
      return getCurrentObject(ctx, "OperationName");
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
