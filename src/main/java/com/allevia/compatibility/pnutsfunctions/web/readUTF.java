package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for readUTF. It accepts exactly one argument although its usage text shows none, and it
 * always fails.
 */
public class readUTF extends PnutsFunctionEx {
  public readUTF() {
    super("readUTF", new int[] {1}, "readUTF()");
  }

  protected Object exec(Object[] args, Context context) {
    // A count other than one goes to undefined() and never reaches the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("readUTF"), context);
  }
}
