/*
 * Returns the process orders the server reports by running a new process order filter with no
 * conditions added.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.client.ProcessOrderFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProcessOrders extends PnutsFunctionEx
{
  public getAllProcessOrders()
  {
    super("getAllProcessOrders", new int[]{0}, "getAllProcessOrders()");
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
      // Unlike getLoadedProcessOrders, this queries through a filter rather than reading the
      // manager's cached objects, and returns exec's result without copying it.
      return new ProcessOrderFilter(getServer(ctx)).exec();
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
