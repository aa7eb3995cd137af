/*
 * Takes no arguments, empties the process step control recipe cache in the server's site cache,
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearProcessStepControlRecipeCache extends PnutsFunctionEx
{
  public clearProcessStepControlRecipeCache()
  {
    super("clearProcessStepControlRecipeCache", new int[]{0}, "clearProcessStepControlRecipeCache()");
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
      // The plain control recipe cache is left alone; clearControlRecipeCache clears that one.
      getServer(ctx).getSiteCache().getProcessStepControlRecipeCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // Script errors pass through here, and everything else is wrapped below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
