/*
 * Script function that looks up an equipment class by its single String name through the server's
 * equipment class manager and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getEquipmentClassByName extends PnutsFunctionEx
{
  public getEquipmentClassByName()
  {
    super("getEquipmentClassByName", new int[]{1}, "getEquipmentClassByName(String name)");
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
      // The String cast selects the name-based getObject overload, unlike the long key used by
      // getEquipmentClassByKey.
      return getServer(ctx).getEquipmentClassManager().getObject((String)args[0]);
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
