/*
 * Script function that reads the context's current object stored under the key "WorkOrder".
 * setCurrentWorkOrder writes under the same key, so renaming the key in only one of them breaks
 * the pair.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentWorkOrder extends PnutsFunctionEx
{
  public getCurrentWorkOrder()
  {
    super("getCurrentWorkOrder", new int[]{0}, "getCurrentWorkOrder()");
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
      return getCurrentObject(ctx, "WorkOrder");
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
