/*
 * Exposes a script function that queries units by serial number through a UnitFilter. With one
 * argument it orders the matches by revived count and returns the whole list. With three, it also
 * adds a site id and a third string criterion and returns only the first match, or null.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalUnitBySerialNumber extends PnutsFunctionEx
{
  public getHistoricalUnitBySerialNumber()
  {
    super("getHistoricalUnitBySerialNumber", new int[]{1, 3}, "getHistoricalUnitBySerialNumber(String serialNumber) || getHistoricalUnitBySerialNumber(String serialNumber, String siteId, String lifecycle");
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
      // Set only on the one-argument path; it decides between returning the list and a single
      // unit.
      boolean returnListOfUnits = false;
      // A fresh filter is built on each call, so criteria never carry over between calls.
      UnitFilter unitFilter = new UnitFilter(getServer(ctx));
      unitFilter.setObjectSource((short) 3);
      unitFilter.addSearchBy((short) 37, (short) 1, (String)args[0]);

      // Any argument count other than 3 that gets past defined takes the else branch.
      if (args.length == 3)
      {
        ManagerSupport.addSearchSiteIdBy(unitFilter, (short) 1, (String)args[1]);
        unitFilter.addSearchBy((short) 40, (short) 1, (String)args[2]);
      }
      else
      {
        unitFilter.orderByRevivedCount(true);
        returnListOfUnits = true;
      }

      List units = getServer(ctx).getUnitManager().getObjects(unitFilter);
      if (returnListOfUnits) return units;
      // An empty result gives null instead of an index exception.
      return (units.size() > 0) ? units.get(0) : null;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
