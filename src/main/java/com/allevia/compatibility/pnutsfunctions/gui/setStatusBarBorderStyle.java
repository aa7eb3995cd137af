/*
 * Passes an integer border style from the script to the status bar of the FormEnvironment.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets the border style of the status bar fields.
 */
public class setStatusBarBorderStyle extends PnutsFunctionEx
{
  public setStatusBarBorderStyle()
  {
    super("setStatusBarBorderStyle", new int[]{1}, "setStatusBarBorderStyle(int style)");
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
        throw new PnutsException(new FunctionNotSupportedException("setStatusBarBorderStyle"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The argument goes through toInt, so any value toInt accepts can be passed. Which numbers
      // are valid styles is not checked here but left to setBorderStyle. The function returns
      // null.
      fenv.getStatusBar().setBorderStyle(toInt(args[0]));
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
