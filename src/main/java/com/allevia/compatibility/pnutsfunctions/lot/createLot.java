/*
 * Script function that has the server's lot manager create a lot from the given lot number and,
 * when an order is supplied, links the lot to that order by name.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Lot;
import com.allevia.compatibility.client.Order;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new lot (not yet saved) for an order.
 */
public class createLot extends PnutsFunctionEx
{
  public createLot()
  {
    super("createLot", new int[]{2}, "createLot(String lotNumber, Order parentOrder)");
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
      Lot lot = getServer(ctx).getLotManager().createLot((String)args[0]);
      // A null order is allowed and leaves the order item unset. Otherwise setOrderItem stores the
      // order's name, not the order object.
      if (args[1] != null)
      {
        lot.setOrderItem(((Order)args[1]).getName());
      }
      return lot;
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
