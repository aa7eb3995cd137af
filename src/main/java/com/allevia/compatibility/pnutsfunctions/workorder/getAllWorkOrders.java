/*
 * Script function that builds an OrderFilter for the context's server and returns the result of
 * its exec unchanged. No settings are made on the filter, so the result is whatever a new
 * OrderFilter selects.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkOrders extends PnutsFunctionEx
{
  public getAllWorkOrders()
  {
    super("getAllWorkOrders", new int[]{0}, "getAllWorkOrders()");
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
      return new OrderFilter(getServer(ctx)).exec();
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
