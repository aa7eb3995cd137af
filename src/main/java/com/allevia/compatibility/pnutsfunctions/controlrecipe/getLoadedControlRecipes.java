/*
 * Returns the control recipes that the control recipe manager currently reports as cached, as a
 * Vector.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedControlRecipes extends PnutsFunctionEx
{
  public getLoadedControlRecipes()
  {
    super("getLoadedControlRecipes", new int[]{0}, "getLoadedControlRecipes()");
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
      // The cached collection is copied into a new Vector, so the script gets its own list and
      // later changes to the cache do not show in it.
      return new Vector(getServer(ctx).getControlRecipeManager().getCachedObjects());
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
