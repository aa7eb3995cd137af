package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for renameFile. It takes the old and new names and always fails as unsupported.
 */
public class renameFile extends PnutsFunctionEx {
  public renameFile() {
    super("renameFile", new int[] {2},
          "renameFile(String oldName, String newName)");
  }

  protected Object exec(Object[] args, Context context) {
    // Only a count of two passes. Any other count goes to undefined() and returns null.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("renameFile"),
                             context);
  }
}
