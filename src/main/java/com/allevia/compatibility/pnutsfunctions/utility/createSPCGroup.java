/*
 * Script function returning a new SPCGroup whose subgroup size limit is its one argument converted
 * with toInt.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.spc.SPCGroup;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an SPC subgroup chart calculator.
 */
public class createSPCGroup extends PnutsFunctionEx
{
  public createSPCGroup()
  {
    super("createSPCGroup", new int[]{1}, "createSPCGroup(int subGroupSizeLimit)");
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
      // Failures in toInt or in the SPCGroup constructor are rethrown as a PnutsException with the
      // context.
      return new SPCGroup(toInt(args[0]));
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
