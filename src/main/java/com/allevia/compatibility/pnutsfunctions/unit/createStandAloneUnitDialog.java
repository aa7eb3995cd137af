/*
 * Form-only script function that asks for a serial number, part number, part revision and route in
 * a text-entry dialog, then creates one unit belonging to no lot from those values through the
 * unit manager.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.User;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks for serial number, part and route and creates one unit that belongs to no lot; returns the response (null when cancelled).
 */
public class createStandAloneUnitDialog extends PnutsFunctionEx
{
  public createStandAloneUnitDialog()
  {
    super("createStandAloneUnitDialog", new int[]{0}, "createStandAloneUnitDialog()");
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
      // Any environment other than a FormEnvironment cannot show the dialog, so the call fails
      // with a wrapped FunctionNotSupportedException.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("createStandAloneUnitDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      String[] answer = fenv.dialogTextEntry("New unit", "Create unit", new String[] { "Serial number", "Part number", "Part revision", "Route" },
          new String[] { "", "", "", "" }, new boolean[] { false, false, false, false });
      // A null answer means the dialog was dismissed, so nothing is created.
      if (answer == null)
      {
        return null;
      }
      User user = getServer(ctx).getUserManager().getCurrentUser();
      // This uses the same manager overload as the eight-argument script form, with order number
      // and operation null, zero copies and no print date. An empty route field becomes null
      // rather than an empty string.
      return getServer(ctx).getUnitManager().createOneStandAloneUnit(new Time(), user, answer[0], answer[1], answer[2], null,
          (answer[3].length() == 0) ? null : answer[3], null, 0, null, null);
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
