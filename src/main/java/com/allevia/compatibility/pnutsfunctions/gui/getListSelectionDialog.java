/*
 * Script function that passes a prompt and options to the FormEnvironment's getListSelectionDialog
 * and returns its result. Options may be a Collection or an Object array; an optional third
 * argument is the initial value, null when absent.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user pick one of the options; returns the choice or null.
 */
public class getListSelectionDialog extends PnutsFunctionEx
{
  public getListSelectionDialog()
  {
    super("getListSelectionDialog", new int[]{2, 3}, "getListSelectionDialog(String prompt, Object options) || getListSelectionDialog(String prompt, Object options, Object initialValue)");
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
        throw new PnutsException(new FunctionNotSupportedException("getListSelectionDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // A Collection is copied into an array with toArray; any other value must already be an
      // Object[], so a List works but an int[] fails the cast and is wrapped as PnutsException.
      Object[] options = (args[1] instanceof java.util.Collection) ? ((java.util.Collection)args[1]).toArray() : (Object[])args[1];
      return fenv.getListSelectionDialog((String)args[0], options, (args.length == 3) ? args[2] : null);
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
