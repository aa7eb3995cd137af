/*
 * Looks up one historical unit by key and site id. It lists units through the unit manager with a
 * UnitFilter whose object source is set, then lets historical pick the result.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Unit;
import com.allevia.compatibility.client.UnitFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalUnitByKey extends PnutsFunctionEx
{
  public getHistoricalUnitByKey()
  {
    super("getHistoricalUnitByKey", new int[]{2}, "getHistoricalUnitByKey(long key, String siteId)");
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
      UnitFilter filter = new UnitFilter(getServer(ctx));
      // The source must be set before getObjects, which reads the filter as it stands when called.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getUnitManager().getObjects(filter);
      // The key passes through toLong, and siteId must be a String or the cast fails.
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
