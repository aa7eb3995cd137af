/*
 * Script function, called with no arguments, that builds an OrderStepFilter bound to the calling
 * context's server, for scripts to pass on to the filtered order step functions.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.client.OrderStepFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createOrderStepFilter extends PnutsFunctionEx
{
  public createOrderStepFilter()
  {
    super("createOrderStepFilter", new int[]{0}, "createOrderStepFilter()");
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
      return new OrderStepFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown unchanged so it is not wrapped twice; any other failure is
      // wrapped below with the context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
