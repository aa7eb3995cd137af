/*
 * Looks up one historical carrier class by key and site id. It runs a new CarrierClassFilter set
 * to object source 3 through the carrier class manager, then passes the resulting list to the
 * inherited historical helper. The other inputs to that helper are no name, the converted key, the
 * site id and the flag true.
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

public class getHistoricalCarrierClassByKey extends PnutsFunctionEx
{
  public getHistoricalCarrierClassByKey()
  {
    // The int array gives the accepted argument counts, here only two, which matches the usage
    // text after it.
    super("getHistoricalCarrierClassByKey", new int[]{2}, "getHistoricalCarrierClassByKey(long key, String siteId)");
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
      // The name slot is null and the key slot gets args[0] through toLong. A siteId that is not a
      // String fails the cast, and the handler below wraps that as a PnutsException.
      return historical(found, null, toLong(args[0]), (String)args[1], true);
    }
    catch (PnutsException e)
    {
      // A script error passes through unchanged here, because the broader Exception handler below
      // would otherwise wrap it a second time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
