/*
 * Takes no arguments, empties the DCS definition cache held in the server's site cache, and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearDCSDefinitionCache extends PnutsFunctionEx
{
  public clearDCSDefinitionCache()
  {
    super("clearDCSDefinitionCache", new int[]{0}, "clearDCSDefinitionCache()");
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
      // Only this cache is cleared; the other site caches each have their own clear functions.
      getServer(ctx).getSiteCache().getDCSDefinitionCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // Script errors pass through here unwrapped, and anything else is wrapped below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
