/*
 * Script function that takes no arguments, empties the subroutine cache in the server's site cache
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearSubroutineCache extends PnutsFunctionEx
{
  public clearSubroutineCache()
  {
    super("clearSubroutineCache", new int[]{0}, "clearSubroutineCache()");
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
      // The cache is reached fresh through getServer and getSiteCache on each call, with no
      // reference kept in this class.
      getServer(ctx).getSiteCache().getSubroutineCache().clear();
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
