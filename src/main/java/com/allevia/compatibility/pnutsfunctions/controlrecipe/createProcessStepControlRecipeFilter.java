/*
 * Returns a new ProcessStepControlRecipeFilter built from the current server, for the script to
 * configure and later pass to getFilteredProcessStepControlRecipes.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.client.ProcessStepControlRecipeFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProcessStepControlRecipeFilter extends PnutsFunctionEx
{
  public createProcessStepControlRecipeFilter()
  {
    super("createProcessStepControlRecipeFilter", new int[]{0}, "createProcessStepControlRecipeFilter()");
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
      // Each call creates its own filter object, so two scripts' criteria never mix.
      return new ProcessStepControlRecipeFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // An existing script error is rethrown unchanged instead of being wrapped.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
