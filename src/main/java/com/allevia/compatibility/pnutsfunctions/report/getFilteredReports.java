/*
 * Script function that runs a script-supplied filter and returns whatever its exec produces.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredReports extends PnutsFunctionEx
{
  public getFilteredReports()
  {
    super("getFilteredReports", new int[]{1}, "getFilteredReports(ReportFilter filter)");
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
      // The cast is to Filter, not ReportFilter, so any Filter subtype is accepted; other types
      // become a PnutsException.
      return ((Filter)args[0]).exec();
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
