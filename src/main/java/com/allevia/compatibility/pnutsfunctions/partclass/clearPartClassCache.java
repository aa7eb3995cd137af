/*
 * Script function with no arguments that empties the part class cache kept in the server's site
 * cache.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearPartClassCache extends PnutsFunctionEx
{
  public clearPartClassCache()
  {
    super("clearPartClassCache", new int[]{0}, "clearPartClassCache()");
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
      // The cache is reached through the site cache, and the function then returns null, so the
      // script gets no value back.
      getServer(ctx).getSiteCache().getPartClassCache().clear();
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
