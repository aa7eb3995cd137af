/*
 * Script function that takes one filter and returns how many objects it matches, boxed as a Long
 * for the script.
 */
package com.allevia.compatibility.pnutsfunctions.orderstepoutput;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredOrderStepOutputCount extends PnutsFunctionEx
{
  public getFilteredOrderStepOutputCount()
  {
    super("getFilteredOrderStepOutputCount", new int[]{1}, "getFilteredOrderStepOutputCount(OrderStepOutputFilter filter)");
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
      // Any Filter subtype is accepted, not only an OrderStepOutputFilter; an argument of another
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
