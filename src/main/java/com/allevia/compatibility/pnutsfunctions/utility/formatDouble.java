package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.text.NumberFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Formats a number for the current locale.
 */
public class formatDouble extends PnutsFunctionEx
{
  public formatDouble()
  {
    super("formatDouble", new int[]{1}, "formatDouble(Double value)");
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
      // The default number format keeps at most three fraction digits, rounding half-even, so
      // 2.34567 becomes 2.346 and 1234.5 becomes 1,234.5 in an English locale.
      return NumberFormat.getNumberInstance(currentLocale(ctx)).format(toDouble(args[0]));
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
