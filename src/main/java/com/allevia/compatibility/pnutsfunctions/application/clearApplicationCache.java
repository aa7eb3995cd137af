/*
 * Script function that takes no arguments and empties the application cache inside the server's
 * site cache, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.application;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearApplicationCache extends PnutsFunctionEx
{
  public clearApplicationCache()
  {
    super("clearApplicationCache", new int[]{0}, "clearApplicationCache()");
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
      getServer(ctx).getSiteCache().getApplicationCache().clear();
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
