package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnutsfunctions.gui.PropertyDialog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user change the properties of a unit in a dialog and saves it on OK; returns the response of the save (an empty response when cancelled).
 */
public class adjustUnitDialog extends PnutsFunctionEx
{
  public adjustUnitDialog()
  {
    super("adjustUnitDialog", new int[]{1}, "adjustUnitDialog(Unit unit)");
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
      // Without a form host there is nothing to show the dialog on, so the call is refused.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("adjustUnitDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      Object object = args[0];
      // The unit is saved only when the dialog reports OK; the flag true opens it for editing.
      if (!new PropertyDialog(fenv.getHostEx(), "Unit", object, true).showDialog())
      {
        // An empty Response on cancel keeps the return type the same as after a save.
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
