/*
 * Runs the same query as the by-key lookup, a new filter with object source 3 and one getObjects
 * call, but passes the name instead of a key to the historical helper.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical EquipmentClass of the given name at the given site, or null.
 */
public class getHistoricalEquipmentClassByName extends PnutsFunctionEx
{
  public getHistoricalEquipmentClassByName()
  {
    super("getHistoricalEquipmentClassByName", new int[]{2}, "getHistoricalEquipmentClassByName(String name, String siteId)");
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
      EquipmentClassFilter filter = new EquipmentClassFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getEquipmentClassManager().getObjects(filter);
      // The name and a key of 0 are passed where the by-key lookup passes null and a key; the site
      // id and true are passed the same way in both.
      return historical(found, (String)args[0], 0, (String)args[1], true);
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
