/*
 * Script function with no arguments that empties the part cache kept in the server's site cache.
 */
package com.allevia.compatibility.pnutsfunctions.part;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearPartCache extends PnutsFunctionEx
{
  public clearPartCache()
  {
    super("clearPartCache", new int[]{0}, "clearPartCache()");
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
      getServer(ctx).getSiteCache().getPartCache().clear();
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
