/*
 * Script function that takes no arguments and returns the ReportToolManager obtained for the
 * current server.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.talvaria.operationalreporting.ReportToolManager;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the report tool manager of the server.
 */
public class getReportToolManager extends PnutsFunctionEx
{
  public getReportToolManager()
  {
    super("getReportToolManager", new int[]{0}, "getReportToolManager()");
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
      // The server from the context is handed to the static
      // ReportToolManager.getReportToolManager, and its result is returned unchanged; any
      // non-script exception is wrapped in a PnutsException.
      return ReportToolManager.getReportToolManager(getServer(ctx));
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
