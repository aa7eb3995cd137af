/*
 * Script function that fetches a report design by name and revision from the server's report
 * design manager and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getReportDesign extends PnutsFunctionEx
{
  public getReportDesign()
  {
    super("getReportDesign", new int[]{2}, "getReportDesign(String name, String revision)");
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
      // Both arguments must be Strings; a bad cast or a manager error is wrapped in a
      // PnutsException.
      return getServer(ctx).getReportDesignManager().getReportDesign((String)args[0], (String)args[1]);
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
