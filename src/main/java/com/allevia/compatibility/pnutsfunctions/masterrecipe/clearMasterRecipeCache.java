/*
 * Takes no arguments, empties the master recipe cache held in the server's site cache, and returns
 * null to the script.
 */
package com.allevia.compatibility.pnutsfunctions.masterrecipe;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearMasterRecipeCache extends PnutsFunctionEx
{
  public clearMasterRecipeCache()
  {
    super("clearMasterRecipeCache", new int[]{0}, "clearMasterRecipeCache()");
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
      getServer(ctx).getSiteCache().getMasterRecipeCache().clear();
      return null;
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown unchanged so that the catch below does not wrap it a second
      // time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
