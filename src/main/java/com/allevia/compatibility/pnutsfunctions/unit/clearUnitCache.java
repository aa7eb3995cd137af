/*
 * Script function that takes no arguments, empties the unit cache inside the current server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearUnitCache extends PnutsFunctionEx
{
  public clearUnitCache()
  {
    super("clearUnitCache", new int[]{0}, "clearUnitCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // An argument count that defined rejects goes to undefined, and null is returned without
    // touching the cache.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getUnitCache().clear();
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
