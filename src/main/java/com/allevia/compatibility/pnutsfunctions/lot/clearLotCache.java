/*
 * Script function with no arguments that empties the lot cache within the server's site cache and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearLotCache extends PnutsFunctionEx
{
  public clearLotCache()
  {
    super("clearLotCache", new int[]{0}, "clearLotCache()");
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
      // Any failure from the cache lookup or the clear reaches the script as a PnutsException.
      getServer(ctx).getSiteCache().getLotCache().clear();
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
