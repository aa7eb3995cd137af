/*
 * Script function clearLabelCache() empties the label cache within the server's site cache. The
 * label history cache is cleared separately, by clearLabelHistoryCache.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearLabelCache extends PnutsFunctionEx
{
  public clearLabelCache()
  {
    super("clearLabelCache", new int[]{0}, "clearLabelCache()");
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
      // Success always yields null; failures come back as a PnutsException.
      getServer(ctx).getSiteCache().getLabelCache().clear();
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
