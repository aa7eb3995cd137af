/*
 * Script function that stores its one argument as the context's current object under the key
 * "ProductionQueue" and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProductionQueue extends PnutsFunctionEx
{
  public setCurrentProductionQueue()
  {
    super("setCurrentProductionQueue", new int[]{1}, "setCurrentProductionQueue(ProductionQueue pq)");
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
      // No type check is made, so whatever the script passes is what sits under the key
      // getCurrentProductionQueue reads.
      setCurrentObject(ctx, "ProductionQueue", args[0]);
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
