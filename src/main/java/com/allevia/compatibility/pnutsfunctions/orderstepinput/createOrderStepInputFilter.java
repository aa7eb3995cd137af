/*
 * Script function, called with no arguments, that builds an OrderStepInputFilter bound to the
 * calling context's server, for use with getFilteredOrderStepInputs and
 * getFilteredOrderStepInputCount.
 */
package com.allevia.compatibility.pnutsfunctions.orderstepinput;

import com.allevia.compatibility.client.OrderStepInputFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createOrderStepInputFilter extends PnutsFunctionEx
{
  public createOrderStepInputFilter()
  {
    super("createOrderStepInputFilter", new int[]{0}, "createOrderStepInputFilter()");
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
      return new OrderStepInputFilter(getServer(ctx));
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
