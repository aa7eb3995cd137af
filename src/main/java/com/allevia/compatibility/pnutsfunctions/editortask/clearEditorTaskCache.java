/*
 * Script function with no arguments that empties the editor task cache in the site cache of the
 * context's server and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.editortask;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearEditorTaskCache extends PnutsFunctionEx
{
  public clearEditorTaskCache()
  {
    super("clearEditorTaskCache", new int[]{0}, "clearEditorTaskCache()");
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
      // The cache is reached through the site cache on each call; no reference to it is kept in
      // this function.
      getServer(ctx).getSiteCache().getEditorTaskCache().clear();
      return null;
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
