/*
 * Script function that stores its argument under the key "WorkCenter" with setCurrentObject, where
 * getCurrentWorkCenter reads it back, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentWorkCenter extends PnutsFunctionEx
{
  public setCurrentWorkCenter()
  {
    super("setCurrentWorkCenter", new int[]{1}, "setCurrentWorkCenter(WorkCenter wc)");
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
      // No cast is applied to the argument here, unlike the lookup functions, before it is stored
      // as the current work center.
      setCurrentObject(ctx, "WorkCenter", args[0]);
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
