/*
 * Script function that takes no arguments, empties the report cache held by the server's site
 * cache and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class clearReportCache extends PnutsFunctionEx
{
  public clearReportCache()
  {
    super("clearReportCache", new int[]{0}, "clearReportCache()");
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
      // A PnutsException from this call passes through unchanged; any other exception is wrapped
      // in one with the context.
      getServer(ctx).getSiteCache().getReportCache().clear();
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
