/*
 * Shows the FormEnvironment's time dialog, starting from a given Time or a new one, and returns
 * the dialog's result.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user choose a time; returns it or null.
 */
public class selectTimeDialog extends PnutsFunctionEx
{
  public selectTimeDialog()
  {
    super("selectTimeDialog", new int[]{0, 1}, "selectTimeDialog() || selectTimeDialog(Time initial)");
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
        throw new PnutsException(new FunctionNotSupportedException("selectTimeDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // One argument is cast to Time; zero arguments use new Time(). This follows selectDateDialog
      // but calls selectTimeDialog, and whatever that returns passes straight back to the script.
      return fenv.selectTimeDialog((args.length == 1) ? (Time)args[0] : new Time());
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
