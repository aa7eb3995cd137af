/*
 * Script function that queries the equipment class manager with a filter set to object source 3
 * and hands the found list, the key and the site id to the base class's historical helper.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.client.EquipmentClass;
import com.allevia.compatibility.client.EquipmentClassFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalEquipmentClassByKey extends PnutsFunctionEx
{
  public getHistoricalEquipmentClassByKey()
  {
    super("getHistoricalEquipmentClassByKey", new int[]{2}, "getHistoricalEquipmentClassByKey(long key, String siteId)");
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
      // A fresh filter is used on each call, and the object source is set before getObjects so the
      // query runs with that source instead of the filter's initial one.
      EquipmentClassFilter filter = new EquipmentClassFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getEquipmentClassManager().getObjects(filter);
      // historical receives a null name with the key and site id; the final true matches the
      // by-name single lookup, while the plural lookup passes false.
      return historical(found, null, toLong(args[0]), (String)args[1], true);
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
