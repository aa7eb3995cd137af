/*
 * Script function with no arguments that returns a new ProductionQueueFilter on the context's
 * server, the filter type the queue count, list and distinct-column functions name in their
 * signatures.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionQueueFilter extends PnutsFunctionEx
{
  public createProductionQueueFilter()
  {
    super("createProductionQueueFilter", new int[]{0}, "createProductionQueueFilter()");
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
      // A new filter per call, so conditions set by one script use are not shared with another.
      return new ProductionQueueFilter(getServer(ctx));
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
