/*
 * Clears the site cache reached as getSiteCache().getSiteCache(): the outer call yields the
 * server's cache holder, the inner one the cache of sites within it; the function returns null.
 */
package com.allevia.compatibility.pnutsfunctions.site;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearSiteCache extends PnutsFunctionEx
{
  public clearSiteCache()
  {
    super("clearSiteCache", new int[]{0}, "clearSiteCache()");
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
      getServer(ctx).getSiteCache().getSiteCache().clear();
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
