/*
 * Script function, usable only in a form environment, that chains two dialogs: a text entry for
 * the order number, then a property dialog on the order created from that number. The trimmed
 * number goes to the order manager's createOrder, and the order is returned only when the property
 * dialog is confirmed.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Asks for an order number (and the order's properties) and returns the new, unsaved work order, or null when cancelled.
 */
public class createWorkOrderDialog extends PnutsFunctionEx
{
  public createWorkOrderDialog()
  {
    super("createWorkOrderDialog", new int[]{0}, "createWorkOrderDialog()");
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
      // The dialogs need FormEnvironment's dialogTextEntry and host window, so any other
      // environment raises FunctionNotSupportedException; it arrives inside a PnutsException,
      // which the first catch passes on unchanged.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("createWorkOrderDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      String[] answer = fenv.dialogTextEntry("Order number", "Create work order", new String[] { "Order number" }, new String[] { "" }, new boolean[] { false });
      // Cancel, a null entry or a blank one all stop here before any order is created; an entry of
      // "  A17 " becomes "A17".
      if (answer == null || answer[0] == null || answer[0].trim().length() == 0)
      {
        return null;
      }
      Order order = getServer(ctx).getOrderManager().createOrder(answer[0].trim());
      // When the property dialog is cancelled, the order already created is dropped and null is
      // returned.
      return new PropertyDialog(fenv.getHostEx(), "Create work order", order, true).showDialog() ? order : null;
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
