/*
 * Script function that takes only a name and returns the historical helper's result over the
 * objects the manager yields for a filter with object source 3, passing a null site id.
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

public class getHistoricalEquipmentClassesByName extends PnutsFunctionEx
{
  public getHistoricalEquipmentClassesByName()
  {
    super("getHistoricalEquipmentClassesByName", new int[]{1}, "getHistoricalEquipmentClassesByName(String name)");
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
      // The null site id and false as the last argument set this apart from the two single-object
      // historical lookups, which pass a site id and true.
      return historical(found, (String)args[0], 0, null, false);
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
