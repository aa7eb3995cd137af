/*
 * Script function with no arguments that returns the context's current object stored under the key
 * "ProductionLine", the key setCurrentProductionLine writes.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentProductionLine extends PnutsFunctionEx
{
  public getCurrentProductionLine()
  {
    super("getCurrentProductionLine", new int[]{0}, "getCurrentProductionLine()");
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
      // The key string must match setCurrentProductionLine exactly for the getter to see the
      // stored line.
      return getCurrentObject(ctx, "ProductionLine");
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
