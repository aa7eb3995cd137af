/*
 * Script function that returns a new OrderFilter bound to the context's server. Scripts set it up
 * and pass it to getFilteredWorkOrders, getFilteredWorkOrderCount or the distinct column
 * functions, which take it as a Filter.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.client.OrderFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkOrderFilter extends PnutsFunctionEx
{
  public createWorkOrderFilter()
  {
    super("createWorkOrderFilter", new int[]{0}, "createWorkOrderFilter()");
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
      return new OrderFilter(getServer(ctx));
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
