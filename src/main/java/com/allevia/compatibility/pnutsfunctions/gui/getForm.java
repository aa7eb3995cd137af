/*
 * Script function that resolves a form by name through the FormEnvironment's getForm; a non-form
 * environment raises FunctionNotSupportedException wrapped in PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the runtime form of the given name.
 */
public class getForm extends PnutsFunctionEx
{
  public getForm()
  {
    super("getForm", new int[]{1}, "getForm(String name)");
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
        throw new PnutsException(new FunctionNotSupportedException("getForm"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The name is passed unchanged; a non-String argument throws ClassCastException, which the
      // last catch wraps. What a missing name returns is up to getForm.
      return fenv.getForm((String)args[0]);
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
