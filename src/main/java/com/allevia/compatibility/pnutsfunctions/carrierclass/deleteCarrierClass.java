/*
 * Deletes a carrier class supplied by the script, optionally under an access privilege, and
 * returns whatever the class's delete call returns.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteCarrierClass extends PnutsFunctionEx
{
  public deleteCarrierClass()
  {
    // The counts {1, 2} match the two usage forms and the args.length branch below.
    super("deleteCarrierClass", new int[]{1, 2}, "deleteCarrierClass(CarrierClass carrierclass) || deleteCarrierClass(CarrierClass carrierClass, AccessPrivilege privilege)");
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
      CarrierClass object = (CarrierClass)args[0];
      // With two arguments the second must be an AccessPrivilege, so deleteCarrierClass(cc, priv)
      // takes this branch; with one argument the two-parameter delete runs instead. Both forms
      // pass null for the first two parameters.
      if (args.length == 2)
      {
        return object.delete(null, null, (AccessPrivilege)args[1]);
      }
      return object.delete(null, null);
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
