/*
 * Script function createHierarchyFilter() returns a new HierarchyFilter bound to the calling
 * context's server, for scripts to pass to getFilteredHierarchies or getFilteredHierarchyCount.
 */
package com.allevia.compatibility.pnutsfunctions.hierarchy;

import com.allevia.compatibility.client.HierarchyFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createHierarchyFilter extends PnutsFunctionEx
{
  public createHierarchyFilter()
  {
    super("createHierarchyFilter", new int[]{0}, "createHierarchyFilter()");
  }

  /**
   * When defined rejects the argument count, undefined handles the call and null is returned.
   */
  protected Object exec(Object[] args, Context ctx)
  {
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      return new HierarchyFilter(getServer(ctx));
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
