/*
 * Script function that takes one filter and returns how many objects it matches, boxed as a Long
 * for the script.
 */
package com.allevia.compatibility.pnutsfunctions.orderstepinput;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepInputCount extends PnutsFunctionEx
{
  public getFilteredOrderStepInputCount()
  {
    super("getFilteredOrderStepInputCount", new int[]{1}, "getFilteredOrderStepInputCount(OrderStepInputFilter filter)");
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
      // Any Filter subtype is accepted, not only an OrderStepInputFilter; an argument of another
      // type fails the cast and ends as a PnutsException.
      return new Long(((Filter)args[0]).getCount());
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
