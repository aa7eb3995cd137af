/*
 * Script function with no arguments that empties the location cache inside the server's site cache
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.location;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearLocationCache extends PnutsFunctionEx
{
  public clearLocationCache()
  {
    super("clearLocationCache", new int[]{0}, "clearLocationCache()");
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
      // Only the location cache is cleared here; the list and lot caches are emptied by
      // clearListCache and clearLotCache.
      getServer(ctx).getSiteCache().getLocationCache().clear();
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
