/*
 * Returns a new MasterRecipeFilter bound to the context's server, the kind of object that the
 * signatures of getFilteredMasterRecipes and getFilteredMasterRecipeCount expect.
 */
package com.allevia.compatibility.pnutsfunctions.masterrecipe;

import com.allevia.compatibility.client.MasterRecipeFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createMasterRecipeFilter extends PnutsFunctionEx
{
  public createMasterRecipeFilter()
  {
    super("createMasterRecipeFilter", new int[]{0}, "createMasterRecipeFilter()");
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
      return new MasterRecipeFilter(getServer(ctx));
    }
    catch (PnutsException e)
    {
      // A PnutsException passes through as is, and any other exception raised while building the
      // filter is wrapped with ctx.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
