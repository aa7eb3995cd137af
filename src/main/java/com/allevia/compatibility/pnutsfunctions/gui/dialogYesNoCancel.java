/*
 * Shows a Yes/No/Cancel dialog from script with a caption and a message, and returns the form
 * environment's result unchanged. It is the three-choice counterpart of dialogYesNo.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dialogYesNoCancel extends PnutsFunctionEx
{
  public dialogYesNoCancel()
  {
    super("dialogYesNoCancel", new int[]{2}, "dialogYesNoCancel(String caption, String message)");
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
      if (env instanceof FormEnvironment)
      {
        // Both arguments are cast to String, so a non-String value in either position raises
        // ClassCastException, which the last catch wraps into a PnutsException.
        return ((FormEnvironment)env).dialogYesNoCancel((String)args[0], (String)args[1]);
      }
      throw new PnutsException(new FunctionNotSupportedException("dialogYesNoCancel"), ctx);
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
