/*
 * Returns to the script the active form as reported by the form environment, passing the script
 * context to getActiveForm; it takes no arguments.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the form whose script is running.
 */
public class getActiveDsForm extends PnutsFunctionEx
{
  public getActiveDsForm()
  {
    super("getActiveDsForm", new int[]{0}, "getActiveDsForm()");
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
      // Only a FormEnvironment can supply the active form; any other environment gets
      // FunctionNotSupportedException naming getActiveDsForm.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("getActiveDsForm"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The form comes from the environment using the calling context. This function adds no check
      // on it and returns it as it is.
      return fenv.getActiveForm(ctx);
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
