/*
 * Script function clearHierarchyCache() takes no arguments, empties the hierarchy cache held in
 * the server's site cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.hierarchy;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearHierarchyCache extends PnutsFunctionEx
{
  public clearHierarchyCache()
  {
    super("clearHierarchyCache", new int[]{0}, "clearHierarchyCache()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    // A PnutsException is rethrown as it is, so it is not wrapped twice; any other failure is
    // wrapped with the calling context.
    try
    {
      getServer(ctx).getSiteCache().getHierarchyCache().clear();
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
