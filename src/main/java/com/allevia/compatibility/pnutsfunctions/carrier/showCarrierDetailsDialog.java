/*
 * Opens a property dialog for a carrier only when the script runs in a form environment that can
 * host one; anywhere else the call fails with a FunctionNotSupportedException wrapped in a
 * PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the properties of a carrier in a dialog.
 */
public class showCarrierDetailsDialog extends PnutsFunctionEx
{
  public showCarrierDetailsDialog()
  {
    super("showCarrierDetailsDialog", new int[]{1}, "showCarrierDetailsDialog(Carrier carrier)");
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
      // The check comes before the cast below, so a non-form environment gets an
      // unsupported-function error instead of a ClassCastException.
      if (!(env instanceof FormEnvironment))
      {
        // Thrown as a PnutsException so the first catch rethrows it unchanged instead of wrapping
        // it again.
        throw new PnutsException(new FunctionNotSupportedException("showCarrierDetailsDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The dialog gets the form's host, the label "Carrier" and the carrier argument, and
      // showDialog is called at once on the new dialog.
      new PropertyDialog(fenv.getHostEx(), "Carrier", args[0], false).showDialog();
      return null;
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
