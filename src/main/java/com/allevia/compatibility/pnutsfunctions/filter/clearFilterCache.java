/*
 * Zero-argument script function that reaches the named filter cache through the server's site
 * cache, clears it and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.filter;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Empties the client cache of named filters.
 */
public class clearFilterCache extends PnutsFunctionEx
{
  public clearFilterCache()
  {
    super("clearFilterCache", new int[]{0}, "clearFilterCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the cache is left as
    // it is.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getNamedFilterCache().clear();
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
