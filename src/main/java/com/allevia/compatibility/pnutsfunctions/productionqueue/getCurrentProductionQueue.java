/*
 * Script function with no arguments returning the context's current object under the key
 * "ProductionQueue", which setCurrentProductionQueue writes.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentProductionQueue extends PnutsFunctionEx
{
  public getCurrentProductionQueue()
  {
    super("getCurrentProductionQueue", new int[]{0}, "getCurrentProductionQueue()");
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
      // The key must match the setter's string exactly for the two functions to share the same
      // stored value.
      return getCurrentObject(ctx, "ProductionQueue");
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
