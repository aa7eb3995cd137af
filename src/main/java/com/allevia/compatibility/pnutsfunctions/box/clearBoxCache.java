/*
 * Script function with no arguments that clears the box cache held in the server's site cache and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.box;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearBoxCache extends PnutsFunctionEx
{
  public clearBoxCache()
  {
    super("clearBoxCache", new int[]{0}, "clearBoxCache()");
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
      // The cache is reached through the server on each call, so it always clears the cache of the
      // context's current server.
      getServer(ctx).getSiteCache().getBoxCache().clear();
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
