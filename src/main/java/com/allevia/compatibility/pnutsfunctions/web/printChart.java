package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Web-tier stub for the printChart script function. It accepts two, four or eight arguments, then
 * always fails as unsupported.
 */
public class printChart extends PnutsFunctionEx {
  public printChart() {
    super("printChart", new int[] {2, 4, 8},
          "printChart(DsChart chart, boolean useDefault [, String title, " +
      "boolean bFooter [, double top, double bottom, double left, " +
      "double right]])");
  }

  protected Object exec(Object[] args, Context context) {
    // An argument count outside the registered counts goes to undefined() instead of reaching the
    // unsupported error.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new FunctionNotSupportedException("printChart"),
        context);
  }
}
