/*
 * Script function that loads order objects through the order manager with an OrderFilter whose
 * object source is set to 3. The inherited historical helper then picks the orders with the given
 * number from that list.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical work orders with the number (as a list), or the one at the given site.
 */
public class getHistoricalWorkOrder extends PnutsFunctionEx
{
  public getHistoricalWorkOrder()
  {
    super("getHistoricalWorkOrder", new int[]{1, 2}, "getHistoricalWorkOrder(String orderNumber) || getHistoricalWorkOrder(String orderNumber, String siteId)");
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
      OrderFilter filter = new OrderFilter(getServer(ctx));
      // The source is set before getObjects runs, because the filter is handed to that call.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getOrderManager().getObjects(filter);
      // With one argument, no site and false go to historical; with two, the site id and true go
      // instead.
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
