package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for readLong. It accepts exactly one argument although its usage text shows none, and it
 * always fails.
 */
public class readLong extends PnutsFunctionEx {
  public readLong() {
    super("readLong", new int[] {1}, "readLong()");
  }

  protected Object exec(Object[] args, Context context) {
    // Any count other than one goes to undefined() and never reaches the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("readLong"),
                             context);
  }
}
