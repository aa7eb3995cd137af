package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web-tier stub for printForm. It takes exactly one argument and always fails as unsupported.
 */
public class printForm extends PnutsFunctionEx {
  public printForm() {
    super("printForm", new int[] {1}, "printForm(boolean useDefault)");
  }

  protected Object exec(Object[] args, Context context) {
    // A wrong argument count is passed to undefined() and never reaches the throw below.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("printForm"),
                             context);
  }
}
