/*
 * Script function with no arguments returning what a ProductionQueueFilter with no conditions
 * yields when run on the context's server.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.client.ProductionQueueFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllProductionQueues extends PnutsFunctionEx
{
  public getAllProductionQueues()
  {
    super("getAllProductionQueues", new int[]{0}, "getAllProductionQueues()");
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
      // Equivalent to createProductionQueueFilter then getFilteredProductionQueues without setting
      // any conditions; the filter is dropped after exec.
      return new ProductionQueueFilter(getServer(ctx)).exec();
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
