/*
 * Script function that takes no arguments and asks the server's site cache to clear its AT row
 * cache, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearATRowCache extends PnutsFunctionEx
{
  public clearATRowCache()
  {
    super("clearATRowCache", new int[]{0}, "clearATRowCache()");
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
      // The site cache clears this itself instead of a get-then-clear chain as used for the other
      // caches.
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
