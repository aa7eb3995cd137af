/*
 * Writes text into one field of the FormEnvironment's status bar, chosen by index.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets the text of one status bar field.
 */
public class setStatusBarField extends PnutsFunctionEx
{
  public setStatusBarField()
  {
    super("setStatusBarField", new int[]{2}, "setStatusBarField(int field, String text)");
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
        throw new PnutsException(new FunctionNotSupportedException("setStatusBarField"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The field number goes through toInt, while the text is cast to String, so a non-string
      // text raises ClassCastException and is wrapped below. The index is not range-checked here.
      fenv.getStatusBar().setMessage(toInt(args[0]), (String)args[1]);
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
