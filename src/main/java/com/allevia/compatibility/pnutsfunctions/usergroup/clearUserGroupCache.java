/*
 * Script function that takes no arguments and empties the user group cache held by the server's
 * site cache, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearUserGroupCache extends PnutsFunctionEx
{
  public clearUserGroupCache()
  {
    super("clearUserGroupCache", new int[]{0}, "clearUserGroupCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, the call goes to undefined and yields null without
    // touching the cache.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getUserGroupCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown as is, so the general catch below does not wrap it a second
      // time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
