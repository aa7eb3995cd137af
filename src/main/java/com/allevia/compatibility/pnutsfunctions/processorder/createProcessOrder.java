/*
 * Asks the server's process order manager to create an order with the given order number and
 * returns what the manager produces.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProcessOrder extends PnutsFunctionEx
{
  public createProcessOrder()
  {
    super("createProcessOrder", new int[]{1}, "createProcessOrder(String orderNumber)");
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
      // This function does not check the number for being empty or already used; that is left to
      // createOrder, and any non-script exception it raises is wrapped below.
      return getServer(ctx).getProcessOrderManager().createOrder((String)args[0]);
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
