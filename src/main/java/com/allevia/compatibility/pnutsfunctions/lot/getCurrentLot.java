/*
 * Returns to the script the object that the base class lookup getCurrentObject finds in the
 * context under the type name "Lot".
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentLot extends PnutsFunctionEx
{
  public getCurrentLot()
  {
    super("getCurrentLot", new int[]{0}, "getCurrentLot()");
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
      // Whatever getCurrentObject returns, null included, goes straight back to the script.
      return getCurrentObject(ctx, "Lot");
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
