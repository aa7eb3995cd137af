/*
 * Fetches one control recipe from the server's control recipe manager by its name.
 */
package com.allevia.compatibility.pnutsfunctions.controlrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getControlRecipeByName extends PnutsFunctionEx
{
  public getControlRecipeByName()
  {
    super("getControlRecipeByName", new int[]{1}, "getControlRecipeByName(String name)");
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
      // The argument is cast to String, so a number fails with a ClassCastException that the
      // handler below wraps; numeric keys go through getControlRecipeByKey.
      return getServer(ctx).getControlRecipeManager().getObject((String)args[0]);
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
