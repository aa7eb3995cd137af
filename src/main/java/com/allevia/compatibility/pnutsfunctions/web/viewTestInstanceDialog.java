/*
 * Script function viewTestInstanceDialog, declared for one argument, that never opens a dialog: a
 * call with an accepted argument count always ends in a PnutsException wrapping
 * NotImplementedException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * The web client has no TestInstance dialog, like editChecklistDialog.
 */
public class viewTestInstanceDialog extends PnutsFunctionEx
{
  public viewTestInstanceDialog()
  {
    super("viewTestInstanceDialog", new int[] {1}, "viewTestInstanceDialog(TestInstance testInstance)");
  }

  protected Object exec(Object[] args, Context context)
  {
    // A rejected argument count is passed to undefined and null is returned, so the throw below
    // runs only for calls of the declared arity.
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new NotImplementedException(), context);
  }
}
