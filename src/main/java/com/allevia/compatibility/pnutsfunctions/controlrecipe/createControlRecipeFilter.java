/*
 * Returns a new ControlRecipeFilter built from the current server, for the script to configure and
 * then pass to getFilteredControlRecipes.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.client.ControlRecipeFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createControlRecipeFilter extends PnutsFunctionEx
{
  public createControlRecipeFilter()
  {
    super("createControlRecipeFilter", new int[]{0}, "createControlRecipeFilter()");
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
      // Each call builds a separate filter object, so criteria set on one never affect another.
      return new ControlRecipeFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // An existing script error is rethrown as it is.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
