/*
 * Runs an OrderFilter on which nothing is set here and reduces the result with names. It then
 * converts that result to a String array for the script; getAllWorkOrders returns the objects of
 * the same query instead of their names.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the numbers of all work orders.
 */
public class getAllWorkOrderNumbers extends PnutsFunctionEx
{
  public getAllWorkOrderNumbers()
  {
    super("getAllWorkOrderNumbers", new int[]{0}, "getAllWorkOrderNumbers()");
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
      return toStringArray(names(new OrderFilter(getServer(ctx)).exec()));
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
