package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for readTextFile. Both the zero-argument and the one-argument form always fail as
 * unsupported.
 */
public class readTextFile extends PnutsFunctionEx {
  public readTextFile() {
    super("readTextFile", new int[] {0, 1},
          "readTextFile([String fileName])");
  }

  protected Object exec(Object[] args, Context context) {
    // Counts other than zero or one go to undefined() and never reach the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("readTextFile"),
                             context);
  }
}
