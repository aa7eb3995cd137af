/*
 * Script function that trims its string argument, parses it with Double.parseDouble and returns a
 * boxed Double, so " 3.5 " gives 3.5. Text that is not a number raises NumberFormatException,
 * which the generic catch wraps in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Parses a number.
 */
public class stringToDouble extends PnutsFunctionEx
{
  public stringToDouble()
  {
    super("stringToDouble", new int[]{1}, "stringToDouble(String text)");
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
      return new Double(Double.parseDouble(((String)args[0]).trim()));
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
