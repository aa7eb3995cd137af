package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;

/**
 * On the web tier this always returns null and shows no dialog.
 */
public class saveFileDialog extends PnutsFunctionEx {
  public saveFileDialog() {
    super("saveFileDialog", new int[] {0}, "saveFileDialog()");
  }

  protected Object exec(Object[] args, Context context) {
    // Only a zero-argument call passes. Any other count goes to undefined().
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    return null;
  }
}
