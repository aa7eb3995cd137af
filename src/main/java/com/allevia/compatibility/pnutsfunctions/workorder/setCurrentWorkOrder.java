/*
 * Script function that stores its argument as the context's current object under "WorkOrder",
 * where getCurrentWorkOrder reads it back, and then returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkOrder extends PnutsFunctionEx
{
  public setCurrentWorkOrder()
  {
    super("setCurrentWorkOrder", new int[]{1}, "setCurrentWorkOrder(Order o)");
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
      // No type check happens before this call, so the argument is handed over exactly as the
      // script passed it.
      setCurrentObject(ctx, "WorkOrder", args[0]);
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
