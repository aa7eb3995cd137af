/*
 * Returns the names of the lots held in the lot manager's cache, converted through the base class
 * helper names.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedLotNames extends PnutsFunctionEx
{
  public getLoadedLotNames()
  {
    super("getLoadedLotNames", new int[]{0}, "getLoadedLotNames()");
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
      // Only the cached objects are read; no filter or server query is built here.
      return names(getServer(ctx).getLotManager().getCachedObjects());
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
