/*
 * Script function that returns the object kept under the key "WorkCenter" by getCurrentObject, the
 * same key setCurrentWorkCenter writes to.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentWorkCenter extends PnutsFunctionEx
{
  public getCurrentWorkCenter()
  {
    super("getCurrentWorkCenter", new int[]{0}, "getCurrentWorkCenter()");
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
      // The key must match the "WorkCenter" string in setCurrentWorkCenter exactly, or the two
      // functions would no longer share the current value.
      return getCurrentObject(ctx, "WorkCenter");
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
