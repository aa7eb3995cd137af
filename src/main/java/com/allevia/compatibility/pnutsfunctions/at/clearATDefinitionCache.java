/*
 * Script function that takes no arguments and clears the AT definition cache held by the server's
 * site cache, returning null.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearATDefinitionCache extends PnutsFunctionEx
{
  public clearATDefinitionCache()
  {
    super("clearATDefinitionCache", new int[]{0}, "clearATDefinitionCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined handles the call and the cache is not
    // cleared.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      getServer(ctx).getSiteCache().getATDefinitionCache().clear();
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
