/*
 * Script function that finds a report design by name and revision, then has the server's report
 * manager create a report from it.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.client.ReportDesign;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new report of a report design.
 */
public class createReport extends PnutsFunctionEx
{
  public createReport()
  {
    super("createReport", new int[]{2}, "createReport(String reportDesignName, String revision)");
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
      // ManagerSupport.concatName joins the two String arguments into the single key the design
      // manager looks up; a non-String argument fails the cast and surfaces as a PnutsException.
      ReportDesign design = (ReportDesign)getServer(ctx).getReportDesignManager().getObject(ManagerSupport.concatName((String)args[0], (String)args[1]));
      if (design == null)
      {
        // A missing design stops here with a script error naming both arguments, so createReport
        // is never given null.
        throw new PnutsException("No report design " + args[0] + " " + args[1], ctx);
      }
      return getServer(ctx).getReportManager().createReport(design);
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
