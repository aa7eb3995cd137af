/*
 * Script function that hands its single name argument to the server's equipment class manager and
 * returns the created equipment class to the script.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createEquipmentClass extends PnutsFunctionEx
{
  public createEquipmentClass()
  {
    super("createEquipmentClass", new int[]{1}, "createEquipmentClass(String name)");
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
      // A non-String argument throws ClassCastException, which the handler below wraps in a
      // PnutsException.
      return getServer(ctx).getEquipmentClassManager().createEquipmentClass((String)args[0]);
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
