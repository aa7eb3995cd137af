/*
 * Script function with no arguments that empties the equipment cache in the site cache of the
 * context's server and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.equipment;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearEquipmentCache extends PnutsFunctionEx
{
  public clearEquipmentCache()
  {
    super("clearEquipmentCache", new int[]{0}, "clearEquipmentCache()");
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
      // Only the equipment cache is cleared; other caches in the site cache are left as they are.
      getServer(ctx).getSiteCache().getEquipmentCache().clear();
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
