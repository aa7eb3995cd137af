/*
 * Looks up a master recipe through the server's master recipe manager from one or two String
 * arguments.
 */
package com.allevia.compatibility.pnutsfunctions.masterrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a master recipe by name (current revision) or by name and revision.
 */
public class getMasterRecipe extends PnutsFunctionEx
{
  public getMasterRecipe()
  {
    super("getMasterRecipe", new int[]{1, 2}, "getMasterRecipe(String name) || getMasterRecipe(String name, String revision)");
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
      // The argument count picks the lookup. getMasterRecipe("X") calls getObject("X"), while
      // getMasterRecipe("X", "2") calls getMasterRecipeWithRevision("X", "2"); both arguments are
      // cast to String.
      if (args.length == 2)
      {
        return getServer(ctx).getMasterRecipeManager().getMasterRecipeWithRevision((String)args[0], (String)args[1]);
      }
      return getServer(ctx).getMasterRecipeManager().getObject((String)args[0]);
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
