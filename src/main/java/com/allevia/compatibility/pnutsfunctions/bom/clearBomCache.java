/*
 * Empties the BOM cache held in the server's site cache and returns null, so the script call gives
 * no value.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearBomCache extends PnutsFunctionEx
{
  public clearBomCache()
  {
    super("clearBomCache", new int[]{0}, "clearBomCache()");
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
      // Only the BOM cache is cleared; the batch cache has its own function, clearBatchCache.
      getServer(ctx).getSiteCache().getBomCache().clear();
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
