/*
 * Script function with no arguments that empties the production line cache held in the server's
 * site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.productionline;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearProductionLineCache extends PnutsFunctionEx
{
  public clearProductionLineCache()
  {
    super("clearProductionLineCache", new int[]{0}, "clearProductionLineCache()");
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
      // Only this cache is cleared; the production queue cache is left untouched and has its own
      // function, clearProductionQueueCache.
      getServer(ctx).getSiteCache().getProductionLineCache().clear();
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
