/*
 * Script function that formats a BigDecimal with the current locale's number format, showing at
 * most as many fraction digits as the value's scale.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.math.BigDecimal;
import java.text.NumberFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Formats a decimal number for the current locale.
 */
public class formatBigDecimal extends PnutsFunctionEx
{
  public formatBigDecimal()
  {
    super("formatBigDecimal", new int[]{1}, "formatBigDecimal(BigDecimal value)");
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
      NumberFormat format = NumberFormat.getNumberInstance(currentLocale(ctx));
      // The scale caps the fraction digits and the minimum stays zero, so 1234.50 (scale 2) prints
      // as 1,234.5 in an English locale; a negative scale is treated as zero.
      format.setMaximumFractionDigits(((BigDecimal)args[0]).scale());
      return format.format(args[0]);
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
