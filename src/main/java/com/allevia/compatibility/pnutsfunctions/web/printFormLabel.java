package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web-tier stub for printFormLabel. It takes exactly six arguments and always fails as
 * unsupported.
 */
public class printFormLabel extends PnutsFunctionEx {
  public printFormLabel() {
    super("printFormLabel", new int[] {6},
          "printFormLabel(Form form, boolean useDefault, double width, " +
          "double height, int x, int y)");
  }

  protected Object exec(Object[] args, Context context) {
    // Only a count of six passes. Any other count goes to undefined() and returns null.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("printFormLabel"),
        context);
  }
}
