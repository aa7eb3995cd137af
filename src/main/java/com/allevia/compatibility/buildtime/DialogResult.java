/*
 * Integer codes for dialog outcomes; OK and YES share 0, so the code alone can't tell them apart.
 */
package com.allevia.compatibility.buildtime;

/**
 * Dialog result constants.
 */

interface DialogResult {
  public final static int OK = 0;

  public final static int CANCEL = 2;
  public final static int YES = 0;

  public final static int NO = 1;
  public final static int YESALL = -1;

  public final static int NOALL = -2;

}
