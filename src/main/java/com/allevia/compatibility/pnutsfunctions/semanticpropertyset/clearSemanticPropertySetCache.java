/*
 * Clears only the semantic property set cache held inside the server's site cache, leaving the
 * other caches reached through getSiteCache alone, and returns null to the script.
 */
package com.allevia.compatibility.pnutsfunctions.semanticpropertyset;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearSemanticPropertySetCache extends PnutsFunctionEx
{
  public clearSemanticPropertySetCache()
  {
    super("clearSemanticPropertySetCache", new int[]{0}, "clearSemanticPropertySetCache()");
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
      getServer(ctx).getSiteCache().getSemanticPropertySetCache().clear();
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
