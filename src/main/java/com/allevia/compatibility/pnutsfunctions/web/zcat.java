package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so zcat is not supported there.
 */
public class zcat extends PnutsFunctionEx
{
  public zcat()
  {
    // One or two arguments; the output is optional, but every accepted call throws
    // FunctionNotSupportedException in exec.
    super("zcat", new int[] {1, 2}, "zcat(Object input [, Object output])");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("zcat"), context);
  }
}
