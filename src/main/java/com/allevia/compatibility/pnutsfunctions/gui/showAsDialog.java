/*
 * Shows a form as a dialog through the FormEnvironment, given either the form object or its name.
 * It returns the result of showAsDialog to the script as an Integer.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows a form as a modal dialog and returns the code it was closed with.
 */
public class showAsDialog extends PnutsFunctionEx
{
  public showAsDialog()
  {
    super("showAsDialog", new int[]{1}, "showAsDialog(String name) || showAsDialog(Form form)");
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
        throw new PnutsException(new FunctionNotSupportedException("showAsDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // A Form is tested first, and any other argument is cast to String. Passing something that
      // is neither a Form nor a String raises ClassCastException, which is wrapped as a
      // PnutsException below.
      if (args[0] instanceof Form)
      {
        return new Integer(fenv.showAsDialog((Form)args[0]));
      }
      return new Integer(fenv.showAsDialog((String)args[0]));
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
