/*
 * Script function that looks up a work order through the order manager's getObject by its number
 * string. getWorkOrderByKey reaches the same manager with a key instead.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the work order with the given number, or null.
 */
public class getWorkOrder extends PnutsFunctionEx
{
  public getWorkOrder()
  {
    super("getWorkOrder", new int[]{1}, "getWorkOrder(String orderNumber)");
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
      // A non-String argument fails this cast and reaches the script as a PnutsException.
      return getServer(ctx).getOrderManager().getObject((String)args[0]);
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
