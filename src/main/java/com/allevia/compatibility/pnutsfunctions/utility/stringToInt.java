/*
 * Script function that trims its string and parses it as a decimal int, so " 42 " gives 42. Text
 * with a fraction such as "4.2", or a value beyond the int range, fails with NumberFormatException
 * and is rethrown as a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Parses a whole number.
 */
public class stringToInt extends PnutsFunctionEx
{
  public stringToInt()
  {
    super("stringToInt", new int[]{1}, "stringToInt(String text)");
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
      return new Integer(Integer.parseInt(((String)args[0]).trim()));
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
