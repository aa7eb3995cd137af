/*
 * Script function that can be used only under a FormEnvironment: it collects four text entries
 * from the user and creates a stand-alone lot from them through the lot manager. In any other
 * environment it throws a FunctionNotSupportedException wrapped as a script error.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks for lot number, quantity, part number and route and creates a lot that belongs to no order; returns the response (null when cancelled).
 */
public class createStandAloneLotDialog extends PnutsFunctionEx
{
  public createStandAloneLotDialog()
  {
    super("createStandAloneLotDialog", new int[]{0}, "createStandAloneLotDialog()");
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
        // This check comes before any dialog is shown, so environments that are not forms fail
        // without prompting the user.
        throw new PnutsException(new FunctionNotSupportedException("createStandAloneLotDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The fields start as empty, "1", empty and empty. The boolean array holds one false per
      // field.
      String[] answer = fenv.dialogTextEntry("New lot", "Create lot", new String[] { "Lot number", "Quantity", "Part number", "Route" },
          new String[] { "", "1", "", "" }, new boolean[] { false, false, false, false });
      if (answer == null)
      {
        return null;
      }
      // Quantity is trimmed, then parsed, so " 5 " gives 5, while a non-numeric entry throws a
      // NumberFormatException that is wrapped as a PnutsException. An empty route becomes null,
      // but an empty lot or part number is passed as "". The positions that createStandAloneLot
      // fills from orderNumber, classID and operationID get null, and the label flag, copy count
      // and print date are false, 0 and null.
      return getServer(ctx).getLotManager().createStandAloneLot(new Time(), answer[0], Integer.parseInt(answer[1].trim()), answer[2], null, null,
          (answer[3].length() == 0) ? null : answer[3], null, false, 0, null, null);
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
