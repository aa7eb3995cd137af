/*
 * Script function with no arguments that empties the production queue cache in the server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearProductionQueueCache extends PnutsFunctionEx
{
  public clearProductionQueueCache()
  {
    super("clearProductionQueueCache", new int[]{0}, "clearProductionQueueCache()");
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
      // Clearing touches only the queue cache; the production line cache has its own function,
      // clearProductionLineCache.
      getServer(ctx).getSiteCache().getProductionQueueCache().clear();
      return null;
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
