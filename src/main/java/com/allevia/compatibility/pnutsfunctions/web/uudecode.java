package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * In the web client files and streams stay on the server, so uudecode is not supported there.
 */
public class uudecode extends PnutsFunctionEx
{
  public uudecode()
  {
    super("uudecode", new int[] {1, 2}, "uudecode(Object input [, Object output])");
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
    throw new PnutsException(new FunctionNotSupportedException("uudecode"), context);
  }
}
