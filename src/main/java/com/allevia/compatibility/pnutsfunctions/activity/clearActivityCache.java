/*
 * Takes no arguments, clears the add-on cache reached through the site cache of the context's
 * server, and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.activity;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Empties the client cache of add-ons (activities).
 */
public class clearActivityCache extends PnutsFunctionEx
{
  public clearActivityCache()
  {
    super("clearActivityCache", new int[]{0}, "clearActivityCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // If defined rejects the argument count, undefined takes over and the cache is left as it is.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getAddOnCache().clear();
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
