/*
 * Script function that takes no arguments, empties the report design cache of the server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearReportDesignCache extends PnutsFunctionEx
{
  public clearReportDesignCache()
  {
    super("clearReportDesignCache", new int[]{0}, "clearReportDesignCache()");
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
      // A PnutsException is rethrown unchanged; any other failure in the lookup or clear is
      // wrapped with the context.
      getServer(ctx).getSiteCache().getReportDesignCache().clear();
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
