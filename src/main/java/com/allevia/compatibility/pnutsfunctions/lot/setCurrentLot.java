/*
 * Stores its one argument as the context's current object under the key "Lot" and returns null;
 * there is no type check on the argument, and any failure other than a PnutsException is rethrown
 * wrapped with the context.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentLot extends PnutsFunctionEx
{
  public setCurrentLot()
  {
    super("setCurrentLot", new int[]{1}, "setCurrentLot(Lot l)");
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
      setCurrentObject(ctx, "Lot", args[0]);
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
