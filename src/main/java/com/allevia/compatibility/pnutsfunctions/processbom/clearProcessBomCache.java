/*
 * Empties the process BOM cache held in the site cache of the script's server; takes no arguments
 * and returns null once the clear succeeds.
 */
package com.allevia.compatibility.pnutsfunctions.processbom;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearProcessBomCache extends PnutsFunctionEx
{
  public clearProcessBomCache()
  {
    super("clearProcessBomCache", new int[]{0}, "clearProcessBomCache()");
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
      // Only the process BOM cache is cleared; other caches reachable from getSiteCache, such as
      // the process order cache, are left as they are.
      getServer(ctx).getSiteCache().getProcessBomCache().clear();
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
