/*
 * Script function that deletes an equipment class, optionally under an explicit access privilege,
 * and returns whatever the class's delete call returns.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteEquipmentClass extends PnutsFunctionEx
{
  public deleteEquipmentClass()
  {
    // Accepted argument counts are one and two, one for each usage form in the text.
    super("deleteEquipmentClass", new int[]{1, 2}, "deleteEquipmentClass(EquipmentClass equipmentclass) || deleteEquipmentClass(EquipmentClass equipmentClass, AccessPrivilege privilege)");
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
      EquipmentClass object = (EquipmentClass)args[0];
      // With a second argument, that argument is cast to AccessPrivilege and passed as the third
      // delete parameter; with one argument the two-parameter delete is used; both pass null for
      // the first two.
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
