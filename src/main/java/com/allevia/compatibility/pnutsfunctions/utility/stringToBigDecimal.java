/*
 * Script function that trims its single string argument and parses it into a BigDecimal, keeping
 * the written scale, so " 12.50 " yields 12.50 rather than 12.5. Text that BigDecimal cannot
 * parse, or a null argument, ends as a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Parses a decimal number.
 */
public class stringToBigDecimal extends PnutsFunctionEx
{
  public stringToBigDecimal()
  {
    super("stringToBigDecimal", new int[]{1}, "stringToBigDecimal(String text)");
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
      return new BigDecimal(((String)args[0]).trim());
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
