package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web-tier stub for printGrid. It takes exactly five arguments and always fails as unsupported.
 */
public class printGrid extends PnutsFunctionEx {
  public printGrid() {
    super("printGrid", new int[] {5},
          "printGrid(DsGrid grid, boolean useDefault, String header, " +
          "boolean bFooter, double scale)");
  }

  protected Object exec(Object[] args, Context context) {
    // Only a count of five passes. Any other count goes to undefined() and returns null.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("printGrid"),
                             context);
  }
}
