package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user change the properties of a lot in a dialog and saves it on OK; returns the response of the save (an empty response when cancelled).
 */
public class adjustLotDialog extends PnutsFunctionEx
{
  public adjustLotDialog()
  {
    super("adjustLotDialog", new int[]{1}, "adjustLotDialog(Lot lot)");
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
      // The dialog needs a form host. In any other environment the call fails with
      // FunctionNotSupportedException wrapped in a PnutsException.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("adjustLotDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      Object object = args[0];
      // On cancel, an empty Response is returned and nothing is saved. On OK, the same object that
      // was passed to the dialog is saved.
      if (!new PropertyDialog(fenv.getHostEx(), "Lot", object, true).showDialog())
      {
        return new Response();
      }
      return saveObject(object);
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
