/*
 * Shows a single-field text entry dialog through the FormEnvironment and returns the entered text.
 * Other environments raise FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks the user for one line of text; returns it or null when cancelled.
 */
public class getTextEntryDialog extends PnutsFunctionEx
{
  public getTextEntryDialog()
  {
    super("getTextEntryDialog", new int[]{1, 2}, "getTextEntryDialog(String prompt) || getTextEntryDialog(String prompt, String initialValue)");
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
        throw new PnutsException(new FunctionNotSupportedException("getTextEntryDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The prompt goes in first, followed by one-element arrays describing the single field; the
      // optional second argument becomes its starting text, else it starts empty.
      String[] result = fenv.dialogTextEntry((String)args[0], "", new String[] { "" },
          new String[] { (args.length == 2) ? (String)args[1] : "" }, new boolean[] { false });
      // A null array from the dialog becomes a null result; otherwise only the first entry is
      // returned.
      return (result == null) ? null : result[0];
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
