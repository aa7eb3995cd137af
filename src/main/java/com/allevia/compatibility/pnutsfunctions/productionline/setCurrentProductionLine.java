/*
 * Script function that stores its one argument as the context's current object under the key
 * "ProductionLine" and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentProductionLine extends PnutsFunctionEx
{
  public setCurrentProductionLine()
  {
    super("setCurrentProductionLine", new int[]{1}, "setCurrentProductionLine(ProductionLine pl)");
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
      // The argument is stored without a type check, so whatever the script passes sits under the
      // key getCurrentProductionLine reads.
      setCurrentObject(ctx, "ProductionLine", args[0]);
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
