/*
 * Exposes a one-argument script function that looks up a unit of measure by its symbol through the
 * server's unit-of-measure manager.
 */
package com.allevia.compatibility.pnutsfunctions.measuredvalue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitOfMeasure extends PnutsFunctionEx
{
  public getUnitOfMeasure()
  {
    super("getUnitOfMeasure", new int[]{1}, "getUnitOfMeasure(String uomSymbol)");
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
      // A non-String argument fails this cast inside the try, so it surfaces as a PnutsException
      // like any lookup error.
      return getServer(ctx).getUnitOfMeasureManager().getUnitOfMeasureBySymbol((String)args[0]);
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
