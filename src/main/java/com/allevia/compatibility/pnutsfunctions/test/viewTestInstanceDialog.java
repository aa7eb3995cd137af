/*
 * Needs a FormEnvironment to host the dialog; any other environment, null included, ends in
 * FunctionNotSupportedException wrapped as a PnutsException. Nothing is saved, and the function
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the properties of a test instance in a dialog.
 */
public class viewTestInstanceDialog extends PnutsFunctionEx
{
  public viewTestInstanceDialog()
  {
    super("viewTestInstanceDialog", new int[]{1}, "viewTestInstanceDialog(TestInstance testInstance)");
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
      if (!(env instanceof FormEnvironment))
      {
        // This PnutsException is thrown inside the try, so the first catch rethrows it unchanged.
        throw new PnutsException(new FunctionNotSupportedException("viewTestInstanceDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Passes false where editTestInstanceDialog passes true; the result of showDialog is ignored
      // because nothing is saved either way.
      new PropertyDialog(fenv.getHostEx(), "Test instance", args[0], false).showDialog();
      return null;
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
