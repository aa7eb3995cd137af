package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for readBytes. It accepts two or four arguments although its usage text shows none, and it
 * always fails.
 */
public class readBytes extends PnutsFunctionEx {
  public readBytes() {
    super("readBytes", new int[] {2, 4}, "readBytes()");
  }

  protected Object exec(Object[] args, Context context) {
    // Counts other than two or four go to undefined() and never reach the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("readBytes"),
                             context);
  }
}
