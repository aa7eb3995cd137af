/*
 * Script function that takes no arguments and clears the area cache in the server's site cache,
 * returning null.
 */
package com.allevia.compatibility.pnutsfunctions.area;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearAreaCache extends PnutsFunctionEx
{
  public clearAreaCache()
  {
    super("clearAreaCache", new int[]{0}, "clearAreaCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the cache stays as
    // it is.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getAreaCache().clear();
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
