/*
 * Takes the manager's cached process orders, reduces them to names with the inherited names helper
 * and converts those to a String array, without querying through a filter.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the numbers of the process orders loaded in the client cache.
 */
public class getLoadedProcessOrderNumbers extends PnutsFunctionEx
{
  public getLoadedProcessOrderNumbers()
  {
    super("getLoadedProcessOrderNumbers", new int[]{0}, "getLoadedProcessOrderNumbers()");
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
      // Compare getAllProcessOrderNumbers, which feeds the same names and toStringArray chain from
      // a filter's exec instead of the cache.
      return toStringArray(names(getServer(ctx).getProcessOrderManager().getCachedObjects()));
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
