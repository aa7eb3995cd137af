/*
 * Script function with no arguments that returns a new, empty StringBuffer on every call. Scripts
 * can build text by appending to this mutable buffer instead of concatenating strings.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an empty StringBuffer.
 */
public class stringBuffer extends PnutsFunctionEx
{
  public stringBuffer()
  {
    super("stringBuffer", new int[]{0}, "stringBuffer()");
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
      return new StringBuffer();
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
