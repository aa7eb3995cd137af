package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so uuencode is not supported there.
 */
public class uuencode extends PnutsFunctionEx
{
  public uuencode()
  {
    super("uuencode", new int[] {1, 2}, "uuencode(Object input [, Object output])");
  }

  protected Object exec(Object[] args, Context context)
  {
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    // Arity is checked first, so a wrong argument count goes to undefined. A call with a valid
    // count always fails as unsupported.
    throw new PnutsException(new FunctionNotSupportedException("uuencode"), context);
  }
}
