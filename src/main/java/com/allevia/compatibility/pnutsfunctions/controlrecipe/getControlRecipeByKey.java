/*
 * Fetches one control recipe from the server's control recipe manager by its numeric key.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getControlRecipeByKey extends PnutsFunctionEx
{
  public getControlRecipeByKey()
  {
    super("getControlRecipeByKey", new int[]{1}, "getControlRecipeByKey(long key)");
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
      // toLong turns the script number into a long, so an Integer 7 and a Long 7 select the same
      // recipe. Whatever getObject returns goes straight back to the script.
      return getServer(ctx).getControlRecipeManager().getObject(toLong(args[0]));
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
