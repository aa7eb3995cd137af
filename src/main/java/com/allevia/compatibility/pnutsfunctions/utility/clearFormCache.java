/*
 * Script function that takes no arguments, empties the form cache held in the server's site cache
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearFormCache extends PnutsFunctionEx
{
  public clearFormCache()
  {
    super("clearFormCache", new int[]{0}, "clearFormCache()");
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
      // Only the form cache is cleared here. The user group and subroutine caches have their own
      // clear functions.
      getServer(ctx).getSiteCache().getFormCache().clear();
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
