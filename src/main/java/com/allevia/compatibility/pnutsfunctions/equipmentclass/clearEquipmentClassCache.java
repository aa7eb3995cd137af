/*
 * Zero-argument script function that empties the equipment class cache held in the server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.equipmentclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearEquipmentClassCache extends PnutsFunctionEx
{
  public clearEquipmentClassCache()
  {
    super("clearEquipmentClassCache", new int[]{0}, "clearEquipmentClassCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the function returns
    // null without touching the cache.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getEquipmentClassCache().clear();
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
