/*
 * Closes the current dialog from script, passing an integer dialog response to the form
 * environment. The single argument is converted with toInt, and a non-form environment gets
 * FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class closeDialog extends PnutsFunctionEx
{
  public closeDialog()
  {
    super("closeDialog", new int[]{1}, "closeDialog(int dialogResponse)");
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
      // Only a FormEnvironment can close a dialog. The success path returns before the throw
      // below, so reaching that throw means the check failed.
      if (env instanceof FormEnvironment)
      {
        ((FormEnvironment)env).closeDialog(toInt(args[0]));
        return null;
      }
      throw new PnutsException(new FunctionNotSupportedException("closeDialog"), ctx);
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
