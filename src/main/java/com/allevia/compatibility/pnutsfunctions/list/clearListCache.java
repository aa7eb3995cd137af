/*
 * Script function with no arguments that empties the list cache held by the server's site cache
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.list;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearListCache extends PnutsFunctionEx
{
  public clearListCache()
  {
    super("clearListCache", new int[]{0}, "clearListCache()");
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
      getServer(ctx).getSiteCache().getListCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // Script errors are rethrown as they are; only other exceptions are wrapped with the calling
      // context below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
