/*
 * Returns the value stored as the context's current carrier, the one setCurrentCarrier writes
 * under the key "Carrier".
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentCarrier extends PnutsFunctionEx
{
  public getCurrentCarrier()
  {
    super("getCurrentCarrier", new int[]{0}, "getCurrentCarrier()");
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
      // No check is made here; whatever getCurrentObject holds for that key is returned as it is.
      return getCurrentObject(ctx, "Carrier");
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
