/*
 * Script function that renders one value as SQL literal text chosen by its type. Null, numbers and
 * booleans come out unquoted, and everything else is quoted.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a value as an SQL literal: NULL, a number, or quoted text with quotes doubled.
 */
public class toDBString extends PnutsFunctionEx
{
  public toDBString()
  {
    super("toDBString", new int[]{1}, "toDBString(Object value)");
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
      Object value = args[0];
      if (value == null)
      {
        return "NULL";
      }
      if (value instanceof Number)
      {
        return value.toString();
      }
      if (value instanceof Boolean)
      {
        // Booleans become the digits 1 or 0, so true gives 1 rather than TRUE.
        return ((Boolean)value).booleanValue() ? "1" : "0";
      }
      // Time values are formatted with formatRemoveTimeZone; any other object uses toString before
      // quoting.
      String text = (value instanceof Time) ? ((Time)value).formatRemoveTimeZone() : value.toString();
      StringBuffer buffer = new StringBuffer("'");
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        buffer.append(c);
        // Each single quote is written twice, so O'Brien becomes 'O''Brien' once the outer quotes
        // are added.
        if (c == '\'')
        {
          buffer.append('\'');
        }
      }
      return buffer.append('\'').toString();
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
