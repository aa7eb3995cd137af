/*
 * Builds a LotFilter on the context's server, narrows it by lot name and a status of Shipped,
 * optionally adds the route's key, and returns what the filter produces.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the shipped lots of the given name on the route (any route when null).
 */
public class getShippedLotsByNameOnRoute extends PnutsFunctionEx
{
  public getShippedLotsByNameOnRoute()
  {
    super("getShippedLotsByNameOnRoute", new int[]{2}, "getShippedLotsByNameOnRoute(String lotName, Route route)");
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
      filter.forLotNameEqualTo((String)args[0]);
      filter.forStatusEqualTo("Shipped");
      // A null route adds no route condition, so getShippedLotsByNameOnRoute("L7", null) filters
      // only on the name L7 and the Shipped status.
      if (args[1] != null)
      {
        // The route must implement Keyed; any other object throws ClassCastException, which the
        // second catch wraps as a PnutsException.
        filter.forRouteKeyEqualTo(((Keyed)args[1]).getKey());
      }
      return filter.exec();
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
