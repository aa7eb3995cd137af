/*
 * Empties the batch cache held in the server's site cache. It returns null, so the script call
 * yields no value.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearBatchCache extends PnutsFunctionEx
{
  public clearBatchCache()
  {
    super("clearBatchCache", new int[]{0}, "clearBatchCache()");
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
      // Only the batch cache is cleared here; the BOM cache has its own function, clearBomCache.
      getServer(ctx).getSiteCache().getBatchCache().clear();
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
