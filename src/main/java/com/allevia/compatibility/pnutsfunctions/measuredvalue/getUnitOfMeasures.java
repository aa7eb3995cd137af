/*
 * Exposes a zero-argument script function that returns every unit of measure from the server's
 * manager and rethrows any failure as a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.measuredvalue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitOfMeasures extends PnutsFunctionEx
{
  public getUnitOfMeasures()
  {
    super("getUnitOfMeasures", new int[]{0}, "getUnitOfMeasures()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // If defined rejects the argument count, undefined handles the call and null is returned.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      return getServer(ctx).getUnitOfMeasureManager().getAllUnitOfMeasures();
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
