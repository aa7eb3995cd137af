/*
 * Exposes a one-argument script function that finds units by serial number plus one fixed numeric
 * criterion. The matches are ordered by creation time, and the function returns the first one, or
 * null when the list is empty.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitBySerialNumber extends PnutsFunctionEx
{
  public getUnitBySerialNumber()
  {
    super("getUnitBySerialNumber", new int[]{1}, "getUnitBySerialNumber(String serialNumber)");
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
      UnitFilter unitFilter = new UnitFilter(getServer(ctx));
      unitFilter.forSerialNumberEqualTo((String)args[0]);
      unitFilter.addSearchBy((short) 53, (short) 1, 0);
      unitFilter.orderByCreationTime(false);

      List units = getServer(ctx).getUnitManager().getObjects(unitFilter);
      // Only the first unit in the creation-time order is returned; later matches are dropped.
      return (units.size() > 0) ? units.get(0) : null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
