/*
 * Takes no arguments, empties the control recipe cache held in the server's site cache, and
 * returns null.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearControlRecipeCache extends PnutsFunctionEx
{
  public clearControlRecipeCache()
  {
    super("clearControlRecipeCache", new int[]{0}, "clearControlRecipeCache()");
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
      // Only this one cache is cleared. The process step control recipe cache has its own
      // function.
      getServer(ctx).getSiteCache().getControlRecipeCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // The error is passed on as it is, without a second wrap.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
