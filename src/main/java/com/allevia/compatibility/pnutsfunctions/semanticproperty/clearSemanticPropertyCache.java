/*
 * Empties the semantic property cache held in the server's site cache by calling clear on it, then
 * returns null; only that one cache is cleared, not the others reached through getSiteCache.
 */
package com.allevia.compatibility.pnutsfunctions.semanticproperty;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearSemanticPropertyCache extends PnutsFunctionEx
{
  public clearSemanticPropertyCache()
  {
    super("clearSemanticPropertyCache", new int[]{0}, "clearSemanticPropertyCache()");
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
      getServer(ctx).getSiteCache().getSemanticPropertyCache().clear();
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
