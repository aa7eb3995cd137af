/*
 * Prints the active form of a FormEnvironment by passing its native component and a
 * toBool-converted flag to FormPrinter and calling print. Other environments get a wrapped
 * FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.FormPrinter;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Prints the active form, on the default printer or after the print dialog.
 */
public class printForm extends PnutsFunctionEx
{
  public printForm()
  {
    super("printForm", new int[]{1}, "printForm(boolean useDefault)");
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
        throw new PnutsException(new FunctionNotSupportedException("printForm"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The active form is read at call time; with none open, the null result causes a
      // NullPointerException that is wrapped in a PnutsException.
      new FormPrinter((Component)fenv.getActiveForm(ctx).getNativeComponent(), toBool(args[0])).print();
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
