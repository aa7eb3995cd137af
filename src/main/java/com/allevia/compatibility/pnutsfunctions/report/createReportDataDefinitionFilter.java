/*
 * Script function that returns a new ReportDataDefinitionFilter bound to the current server, for
 * scripts to configure and then pass to getFilteredReportDataDefinitions.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.client.ReportDataDefinitionFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportDataDefinitionFilter extends PnutsFunctionEx
{
  public createReportDataDefinitionFilter()
  {
    super("createReportDataDefinitionFilter", new int[]{0}, "createReportDataDefinitionFilter()");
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
      // A new filter is built on each call, so conditions set on one filter never reach another.
      return new ReportDataDefinitionFilter(getServer(ctx));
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
