/*
 * Script function that creates a lot, takes its number from the second argument or a text-entry
 * dialog, links it to the order, and lets the user edit it in a property dialog. It runs only in a
 * form environment and raises a wrapped FunctionNotSupportedException elsewhere.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks for a lot number (and the lot's properties) and returns the new, unsaved lot of the order, or null when cancelled.
 */
public class createLotDialog extends PnutsFunctionEx
{
  public createLotDialog()
  {
    // Accepts exactly one or six arguments.
    super("createLotDialog", new int[]{1, 6}, "createLotDialog(Order order) || createLotDialog(Order order, String lotNumber, String partNumber, int quantity, int priority, String route)");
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
        throw new PnutsException(new FunctionNotSupportedException("createLotDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // A null or empty number in the six-argument call falls back to the dialog, just as the
      // one-argument call does.
      String number = (args.length == 6) ? (String)args[1] : null;
      if (number == null || number.length() == 0)
      {
        String[] answer = fenv.dialogTextEntry("Lot number", "Create lot", new String[] { "Lot number" }, new String[] { "" }, new boolean[] { false });
        // A cancelled or blank answer returns null before any lot is created; an accepted answer
        // is trimmed.
        if (answer == null || answer[0] == null || answer[0].trim().length() == 0)
        {
          return null;
        }
        number = answer[0].trim();
      }
      Lot lot = getServer(ctx).getLotManager().createLot(number);
      // A null order leaves the lot without an order item.
      if (args[0] != null)
      {
        lot.setOrderItem(((Order)args[0]).getName());
      }
      // Part, quantity, priority and route are preset only in the six-argument call.
      if (args.length == 6)
      {
        lot.setPartNumber((String)args[2]);
        lot.setQuantity(toInt(args[3]));
        lot.setPriority(toInt(args[4]));
        lot.setRouteName((String)args[5]);
      }
      // The lot is returned only when showDialog returns true; this function never saves it.
      return new PropertyDialog(fenv.getHostEx(), "Create lot", lot, true).showDialog() ? lot : null;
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
