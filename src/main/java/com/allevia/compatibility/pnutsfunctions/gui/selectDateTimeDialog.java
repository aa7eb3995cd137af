/*
 * Builds a date-and-time choice from two FormEnvironment dialogs in sequence: first the date
 * dialog, then the time dialog seeded with the chosen date.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user choose a date and then a time of day; returns the combined time or null.
 */
public class selectDateTimeDialog extends PnutsFunctionEx
{
  public selectDateTimeDialog()
  {
    super("selectDateTimeDialog", new int[]{0, 1}, "selectDateTimeDialog() || selectDateTimeDialog(Time initial)");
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
        throw new PnutsException(new FunctionNotSupportedException("selectDateTimeDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      Time date = fenv.selectDateDialog((args.length == 1) ? (Time)args[0] : new Time());
      // A null date ends the call before the time dialog opens, so cancelling the first step
      // returns null to the script.
      if (date == null)
      {
        return null;
      }
      // The date just chosen becomes the time dialog's starting value, and the time dialog's
      // result is returned as it is.
      return fenv.selectTimeDialog(date);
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
