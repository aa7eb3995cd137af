/*
 * Script function that takes no arguments and clears the AT row cache through the server's site
 * cache, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearAllATRowCache extends PnutsFunctionEx
{
  public clearAllATRowCache()
  {
    super("clearAllATRowCache", new int[]{0}, "clearAllATRowCache()");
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
      // This is the same site-cache call that clearATRowCache makes, so the two script functions
      // behave identically.
      getServer(ctx).getSiteCache().clearATRowCache();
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
