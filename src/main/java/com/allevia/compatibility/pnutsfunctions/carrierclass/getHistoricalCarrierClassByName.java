/*
 * Runs the same query as getHistoricalCarrierClassByKey: a filter set to object source 3 returns
 * the carrier classes, and historical gets the result. The difference is that it matches on a name
 * and a site id instead of a key.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical CarrierClass of the given name at the given site, or null.
 */
public class getHistoricalCarrierClassByName extends PnutsFunctionEx
{
  public getHistoricalCarrierClassByName()
  {
    super("getHistoricalCarrierClassByName", new int[]{2}, "getHistoricalCarrierClassByName(String name, String siteId)");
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
      CarrierClassFilter filter = new CarrierClassFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getCarrierClassManager().getObjects(filter);
      // The key slot is 0 here, and name and site id are both cast to String. The trailing true is
      // the same as in the by-key function, while the plural by-name function passes false.
      return historical(found, (String)args[0], 0, (String)args[1], true);
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown as it is, so it is not wrapped again by the Exception handler
      // that follows.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
