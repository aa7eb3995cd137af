/*
 * Script function that empties the user cache held in the server's site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearUserCache extends PnutsFunctionEx
{
  public clearUserCache()
  {
    super("clearUserCache", new int[]{0}, "clearUserCache()");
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
      // This clears every entry at once, not just the current user's.
      getServer(ctx).getSiteCache().getUserCache().clear();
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
