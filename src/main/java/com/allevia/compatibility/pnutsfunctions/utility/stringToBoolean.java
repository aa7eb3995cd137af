/*
 * Script function that trims its string and returns Boolean true for "true" or "yes" in any letter
 * case, or for exactly "1". Any other text, such as "no", "0" or "maybe", gives false rather than
 * an error.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Parses true/false (also yes/no, 1/0).
 */
public class stringToBoolean extends PnutsFunctionEx
{
  public stringToBoolean()
  {
    super("stringToBoolean", new int[]{1}, "stringToBoolean(String text)");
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
      String text = ((String)args[0]).trim();
      return Boolean.valueOf(text.equalsIgnoreCase("true") || text.equalsIgnoreCase("yes") || text.equals("1"));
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
