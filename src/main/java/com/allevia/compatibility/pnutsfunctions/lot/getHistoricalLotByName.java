/*
 * Fetches lots through the lot manager with the filter's object source set to 3, then passes them
 * to the base class helper historical with the given name and, when one is supplied, a site id.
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

public class getHistoricalLotByName extends PnutsFunctionEx
{
  public getHistoricalLotByName()
  {
    super("getHistoricalLotByName", new int[]{1, 2}, "getHistoricalLotByName(String name) || getHistoricalLotByName(String name, String siteId)");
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
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getLotManager().getObjects(filter);
      // With one argument the site id is null and the final flag false; with two,
      // getHistoricalLotByName("L7", "S1") passes "S1" and true. The key slot is 0 in both forms.
      if (args.length == 1)
      {
        return historical(found, (String)args[0], 0, null, false);
      }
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
