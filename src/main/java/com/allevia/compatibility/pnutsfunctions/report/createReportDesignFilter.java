/*
 * Script function that returns a new ReportDesignFilter bound to the current server, for scripts
 * to configure and pass to getFilteredReportDesigns.
 */
package com.allevia.compatibility.pnutsfunctions.report;

import com.allevia.compatibility.client.ReportDesignFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createReportDesignFilter extends PnutsFunctionEx
{
  public createReportDesignFilter()
  {
    super("createReportDesignFilter", new int[]{0}, "createReportDesignFilter()");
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
      // A fresh filter on every call keeps conditions from leaking between script uses.
      return new ReportDesignFilter(getServer(ctx));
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
