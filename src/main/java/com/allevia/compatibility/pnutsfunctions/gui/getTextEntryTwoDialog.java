/*
 * Shows a two-field text entry dialog through the FormEnvironment and returns the dialog's result
 * array as it is. Outside a FormEnvironment the call fails with a wrapped
 * FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks the user for two texts; returns them or null when cancelled.
 */
public class getTextEntryTwoDialog extends PnutsFunctionEx
{
  public getTextEntryTwoDialog()
  {
    super("getTextEntryTwoDialog", new int[]{2, 4}, "getTextEntryTwoDialog(String label1, String label2) || getTextEntryTwoDialog(String label1, String label2, String value1, String value2)");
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
        throw new PnutsException(new FunctionNotSupportedException("getTextEntryTwoDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The constructor registers two and four arguments; with four, the last two seed the fields,
      // otherwise both start empty.
      String[] initial = (args.length == 4) ? new String[] { (String)args[2], (String)args[3] } : new String[] { "", "" };
      // Unlike getTextEntryDialog, the whole String array is returned, one entry per field, with
      // the two labels taken from the first two arguments.
      return fenv.dialogTextEntry("", "", new String[] { (String)args[0], (String)args[1] }, initial, new boolean[] { false, false });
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
