/*
 * Exposes a two-argument script function that finds units matching both a serial number and a part
 * number, plus one fixed numeric criterion. The matches are ordered by creation time, and the
 * function returns the first one or null when none match.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUnitBySNandPN extends PnutsFunctionEx
{
  public getUnitBySNandPN()
  {
    super("getUnitBySNandPN", new int[]{2}, "getUnitBySNandPN(String serialNumber, String partNumber)");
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
      unitFilter.forPartNumberEqualTo((String)args[1]);
      unitFilter.addSearchBy((short) 53, (short) 1, 0);
      // This ordering decides which unit index 0 picks when several share the same serial and part
      // number, so changing its flag changes the result.
      unitFilter.orderByCreationTime(false);

      List units = getServer(ctx).getUnitManager().getObjects(unitFilter);
      return (units.size() > 0) ? units.get(0) : null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
