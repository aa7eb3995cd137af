package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for read. It accepts one or two arguments although its usage text shows none, and it always
 * fails.
 */
public class read extends PnutsFunctionEx {
  public read() {
    super("read", new int[] {1, 2}, "read()");
  }

  protected Object exec(Object[] args, Context context) {
    // Counts other than one or two go to undefined() and never reach the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("read"), context);
  }
}
