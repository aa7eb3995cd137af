/*
 * Script function returning a new SPCAttribute built from a subgroup size, which is the one
 * argument converted with toInt.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.spc.SPCAttribute;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an SPC attribute chart calculator.
 */
public class createSPCAttribute extends PnutsFunctionEx
{
  public createSPCAttribute()
  {
    super("createSPCAttribute", new int[]{1}, "createSPCAttribute(int subGroupSize)");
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
      // Any exception from toInt or from the SPCAttribute constructor reaches the caller as a
      // PnutsException carrying the context.
      return new SPCAttribute(toInt(args[0]));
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
