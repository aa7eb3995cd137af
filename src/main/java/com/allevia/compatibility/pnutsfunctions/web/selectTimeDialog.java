package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the time the session dialog picks, or null outside a SessionEnvironment.
 */
public class selectTimeDialog extends PnutsFunctionEx {
  public selectTimeDialog() {
    super("selectTimeDialog", new int[] {0, 1},
          "selectTimeDialog([Time time])");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    Time t = null;
    try {
      Environment e = getEnvironment(context);
      if (e instanceof SessionEnvironment) {
        // With no argument, the session dialog receives null as its starting time.
        Time timeArg = null;
        if (args.length == 1) {
          timeArg = (Time)args[0];
        }
        t = ( (SessionEnvironment)e).selectTimeDialog(timeArg);
      }
      return t;
    } catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }
}
