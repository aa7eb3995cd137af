/*
 * Script function that takes no arguments and returns a newly constructed ReportDataSet each time
 * it is called.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.talvaria.operationalreporting.ReportDataSet;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates an empty data set for a report.
 */
public class createReportDataSet extends PnutsFunctionEx
{
  public createReportDataSet()
  {
    super("createReportDataSet", new int[]{0}, "createReportDataSet()");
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
      // Each call yields a separate instance; a constructor failure other than a PnutsException is
      // wrapped in a PnutsException with the context.
      return new ReportDataSet();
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
