/*
 * Script function with no arguments that clears the account cache in the site cache of the
 * context's server and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.account;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearAccountCache extends PnutsFunctionEx
{
  public clearAccountCache()
  {
    super("clearAccountCache", new int[]{0}, "clearAccountCache()");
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
      getServer(ctx).getSiteCache().getAccountCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Other exceptions from the cache calls are wrapped in a PnutsException carrying the
      // context; a PnutsException passes through as is.
      throw new PnutsException(e, ctx);
    }
  }
}
