/*
 * Takes a single name and returns what the inherited historical helper makes of the carrier
 * classes that a filter set to object source 3 returns. Unlike the two single-result lookups, it
 * passes no site id and passes false as the final flag.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.client.CarrierClass;
import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalCarrierClassesByName extends PnutsFunctionEx
{
  public getHistoricalCarrierClassesByName()
  {
    super("getHistoricalCarrierClassesByName", new int[]{1}, "getHistoricalCarrierClassesByName(String name)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // With any argument count other than one, undefined deals with the call and null is returned
    // before the server is queried.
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
      // A single argument leaves no site to pass, so the site slot is null and the key slot is 0.
      return historical(found, (String)args[0], 0, null, false);
    }
    catch (PnutsException e)
    {
      // The error passes through as it is rather than being wrapped a second time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
