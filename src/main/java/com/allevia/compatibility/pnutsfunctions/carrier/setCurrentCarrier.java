/*
 * Stores a script-supplied carrier as the context's current object under "Carrier", where
 * getCurrentCarrier reads it back, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setCurrentCarrier extends PnutsFunctionEx
{
  public setCurrentCarrier()
  {
    super("setCurrentCarrier", new int[]{1}, "setCurrentCarrier(Carrier c)");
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
      // The key must match the one getCurrentCarrier reads exactly; no type check is made on the
      // argument.
      setCurrentObject(ctx, "Carrier", args[0]);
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
