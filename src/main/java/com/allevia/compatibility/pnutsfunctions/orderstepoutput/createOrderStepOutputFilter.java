/*
 * Script function, called with no arguments, that builds an OrderStepOutputFilter bound to the
 * calling context's server, for use with getFilteredOrderStepOutputs and
 * getFilteredOrderStepOutputCount.
 */
package com.allevia.compatibility.pnutsfunctions.orderstepoutput;

import com.allevia.compatibility.client.OrderStepOutputFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createOrderStepOutputFilter extends PnutsFunctionEx
{
  public createOrderStepOutputFilter()
  {
    super("createOrderStepOutputFilter", new int[]{0}, "createOrderStepOutputFilter()");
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
      return new OrderStepOutputFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown unchanged; any other exception is wrapped below with the
      // context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
