/*
 * Shows the second argument in a read-only property dialog titled Checklist when running in a form
 * environment. It returns null whatever the user does.
 */
package com.allevia.compatibility.pnutsfunctions.checklist;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the properties of a checklist in a dialog.
 */
public class viewChecklistDialog extends PnutsFunctionEx
{
  public viewChecklistDialog()
  {
    super("viewChecklistDialog", new int[]{2}, "viewChecklistDialog(Object owner, Checklist checklist)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      Environment env = getEnvironment(ctx);
      // Outside a FormEnvironment there is no host for the dialog, so the call fails with a
      // FunctionNotSupportedException wrapped as a script error.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("viewChecklistDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The false flag selects read-only mode. The boolean from showDialog is ignored because
      // nothing is saved afterwards.
      new PropertyDialog(fenv.getHostEx(), "Checklist", args[1], false).showDialog();
      return null;
    }
    catch (PnutsException e)
    {
      // Lets the unsupported-function error raised above leave without being wrapped again.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
