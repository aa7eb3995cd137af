/*
 * Script function that returns a new ReportFilter bound to the current server, which scripts
 * configure and then run through getFilteredReports.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.client.ReportFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportFilter extends PnutsFunctionEx
{
  public createReportFilter()
  {
    super("createReportFilter", new int[]{0}, "createReportFilter()");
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
      // Each call builds a separate filter, so earlier conditions are not carried over.
      return new ReportFilter(getServer(ctx));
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
