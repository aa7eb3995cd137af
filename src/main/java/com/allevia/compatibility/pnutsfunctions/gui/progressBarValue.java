/*
 * Lets a script read or set the current value of the status bar's progress bar, which only a
 * FormEnvironment provides. With no argument the value comes back boxed as an Integer; with one
 * argument it is converted by toInt and set, and null is returned.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import javax.swing.JProgressBar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Reads or sets the value of the status bar progress bar.
 */
public class progressBarValue extends PnutsFunctionEx
{
  public progressBarValue()
  {
    super("progressBarValue", new int[]{0, 1}, "progressBarValue() || progressBarValue(int value)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // An argument count other than 0 or 1 goes to undefined instead of being run.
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
        throw new PnutsException(new FunctionNotSupportedException("progressBarValue"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      JProgressBar bar = fenv.getStatusBar().getProgressBar();
      if (args.length == 0)
      {
        return new Integer(bar.getValue());
      }
      bar.setValue(toInt(args[0]));
      return null;
    }
    catch (PnutsException e)
    {
      // A PnutsException, including the unsupported-function one thrown above, leaves unchanged;
      // any other exception is wrapped with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
