/*
 * Passes a name and an extended revision, both cast to String, to the master recipe manager's
 * extended-revision lookup and returns its result as is.
 */
package com.allevia.compatibility.pnutsfunctions.masterrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the master recipe of the given name and extended revision.
 */
public class getMasterRecipeByExtendedRevision extends PnutsFunctionEx
{
  public getMasterRecipeByExtendedRevision()
  {
    super("getMasterRecipeByExtendedRevision", new int[]{2}, "getMasterRecipeByExtendedRevision(String name, String extendedRevision)");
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
      // A number passed from the script fails the String cast with ClassCastException and comes
      // back as a PnutsException carrying the context.
      return getServer(ctx).getMasterRecipeManager().getMasterRecipeWithExtendedRevision((String)args[0], (String)args[1]);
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
