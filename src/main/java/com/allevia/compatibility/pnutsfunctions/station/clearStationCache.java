/*
 * Clears the station cache kept in the server's site cache and returns null; other caches reached
 * through getSiteCache are left as they are.
 */
package com.allevia.compatibility.pnutsfunctions.station;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearStationCache extends PnutsFunctionEx
{
  public clearStationCache()
  {
    super("clearStationCache", new int[]{0}, "clearStationCache()");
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
      getServer(ctx).getSiteCache().getStationCache().clear();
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
