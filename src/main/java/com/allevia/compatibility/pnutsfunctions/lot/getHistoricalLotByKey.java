/*
 * Fetches lots through the lot manager with the filter's object source set to 3, then passes them
 * to the base class helper historical, which is given the key and the site id.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalLotByKey extends PnutsFunctionEx
{
  public getHistoricalLotByKey()
  {
    super("getHistoricalLotByKey", new int[]{2}, "getHistoricalLotByKey(long key, String siteId)");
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
      LotFilter filter = new LotFilter(getServer(ctx));
      // This source value 3 is the same one getWhereLotConsumed sets when its historical flag is
      // true.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getLotManager().getObjects(filter);
      // The name slot is null and the final flag is true; toLong turns the script's key into a
      // long, so 42 from the script becomes 42L.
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
