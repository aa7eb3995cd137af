/*
 * Script function that fetches equipment by its numeric key through the server's equipment
 * manager.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentByKey extends PnutsFunctionEx
{
  public getEquipmentByKey()
  {
    super("getEquipmentByKey", new int[]{1}, "getEquipmentByKey(long key)");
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
      // toLong converts the script value into the key passed to getObject, whereas
      // getEquipmentByName passes a String.
      return getServer(ctx).getEquipmentManager().getObject(toLong(args[0]));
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
