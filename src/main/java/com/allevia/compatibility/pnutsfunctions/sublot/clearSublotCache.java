/*
 * Script function clearSublotCache() that empties the sublot cache held in the server's site cache
 * and returns null; it touches only that one cache, not those for stations, task groups or test
 * definitions.
 */
package com.allevia.compatibility.pnutsfunctions.sublot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearSublotCache extends PnutsFunctionEx
{
  public clearSublotCache()
  {
    super("clearSublotCache", new int[]{0}, "clearSublotCache()");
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
      getServer(ctx).getSiteCache().getSublotCache().clear();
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
