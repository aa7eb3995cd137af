/*
 * Splits text with java.util.StringTokenizer, treating each character of the second argument as a
 * separate delimiter, and returns the tokens in order in a Vector.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.StringTokenizer;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Splits text at any of the delimiter characters into a Vector of tokens.
 */
public class parseString extends PnutsFunctionEx
{
  public parseString()
  {
    super("parseString", new int[]{2}, "parseString(String text, String delimiters)");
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
      Vector result = new Vector();
      // Adjacent delimiters produce no empty tokens, so "a,,b" with "," gives ["a", "b"]. Empty
      // text gives an empty Vector, and the delimiters themselves are not returned.
      StringTokenizer tokens = new StringTokenizer((String)args[0], (String)args[1]);
      while (tokens.hasMoreTokens())
      {
        result.add(tokens.nextToken());
      }
      return result;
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
