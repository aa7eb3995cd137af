/*
 * Runs a filter passed in by the script, typically one made by
 * createProcessStepControlRecipeFilter, and returns the result of its exec.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredProcessStepControlRecipes extends PnutsFunctionEx
{
  public getFilteredProcessStepControlRecipes()
  {
    super("getFilteredProcessStepControlRecipes", new int[]{1}, "getFilteredProcessStepControlRecipes(ProcessStepControlRecipeFilter filter)");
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
      // Only the generic Filter type is checked, so any Filter runs. A non-Filter argument fails
      // the cast and comes back as a wrapped script error.
      return ((Filter)args[0]).exec();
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
