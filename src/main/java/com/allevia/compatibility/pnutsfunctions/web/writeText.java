package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so writeText is not supported there.
 */
public class writeText extends PnutsFunctionEx
{
  public writeText()
  {
    super("writeText", new int[] {2}, "writeText(Writer out, String text)");
  }

  /**
   * Two arguments only; the call throws FunctionNotSupportedException and the writer argument is
   * never touched.
   */
  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("writeText"), context);
  }
}
