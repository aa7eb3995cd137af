package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Stub for selectColorDialog. It takes one colour argument and always fails as not implemented.
 */
public class selectColorDialog extends PnutsFunctionEx {
  public selectColorDialog() {
    super("selectColorDialog", new int[] {1}, "selectColorDialog(Color color)");
  }

  protected Object exec(Object[] args, Context context) {
    // Any count other than one goes to undefined() and never reaches the throw.
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new NotImplementedException(), context);
  }
}
