package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;

/**
 * Returns the date the session dialog picks, or null outside a SessionEnvironment.
 */
public class selectDateDialog extends PnutsFunctionEx {
  public selectDateDialog() {
    super("selectDateDialog", new int[] {0, 1},
          "selectDateDialog([Time date])");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    Time t = null;
    Environment e = getEnvironment(context);
    if (e instanceof SessionEnvironment) {
      // With no argument, the session dialog receives null as its starting date.
      Time timeArg = null;
      if (args.length == 1) {
        // A non-Time argument fails here with ClassCastException, which is not wrapped.
        timeArg = (Time)args[0];
      }
      t = ((SessionEnvironment)e).selectDateDialog(timeArg);
    }
    return t;
  }
}
