package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for readChar. It accepts exactly one argument although its usage text shows none, and it
 * always fails.
 */
public class readChar extends PnutsFunctionEx {
  public readChar() {
    super("readChar", new int[] {1}, "readChar()");
  }

  protected Object exec(Object[] args, Context context) {
    // Any count other than one goes to undefined() and never reaches the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("readChar"),
                             context);
  }
}
