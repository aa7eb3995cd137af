/*
 * Script function viewChecklistDialog, declared for two arguments, that never opens a dialog:
 * every call that gets past the argument check ends in a PnutsException wrapping
 * NotImplementedException.
 */
package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.NotImplementedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * The web client has no Checklist dialog, like editChecklistDialog.
 */
public class viewChecklistDialog extends PnutsFunctionEx
{
  public viewChecklistDialog()
  {
    super("viewChecklistDialog", new int[] {2}, "viewChecklistDialog(Object owner, Checklist checklist)");
  }

  protected Object exec(Object[] args, Context context)
  {
    // When defined rejects the argument count, undefined handles the call and null is returned, so
    // only accepted calls reach the throw below.
    if (!defined(args.length))
    {
      undefined(args, context);
      return null;
    }
    throw new PnutsException(new NotImplementedException(), context);
  }
}
