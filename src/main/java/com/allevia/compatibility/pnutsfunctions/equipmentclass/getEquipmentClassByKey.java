/*
 * Script function that converts its single key argument with toLong and returns the equipment
 * class the manager finds for that key.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentClassByKey extends PnutsFunctionEx
{
  public getEquipmentClassByKey()
  {
    super("getEquipmentClassByKey", new int[]{1}, "getEquipmentClassByKey(long key)");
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
      // Conversion or lookup failures other than script errors are rethrown as PnutsException with
      // the context.
      return getServer(ctx).getEquipmentClassManager().getObject(toLong(args[0]));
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
