/*
 * Script function clearLabelHistoryCache() empties only the label history cache of the server's
 * site cache. It leaves the label cache, which clearLabelCache handles, untouched.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearLabelHistoryCache extends PnutsFunctionEx
{
  public clearLabelHistoryCache()
  {
    super("clearLabelHistoryCache", new int[]{0}, "clearLabelHistoryCache()");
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
      // No value is returned beyond null; any failure is rethrown as a PnutsException.
      getServer(ctx).getSiteCache().getLabelHistoryCache().clear();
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
