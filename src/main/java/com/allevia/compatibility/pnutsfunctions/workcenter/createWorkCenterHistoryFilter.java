/*
 * Script function that returns a new WorkCenterHistoryFilter bound to the current server, the
 * filter type named in getFilteredWorkCenterHistory, getFilteredWorkCenterHistoryCount,
 * getTopFilteredWorkCenterHistory and getDistinctFilteredWorkCenterHistoryColumn.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.client.WorkCenterHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkCenterHistoryFilter extends PnutsFunctionEx
{
  public createWorkCenterHistoryFilter()
  {
    super("createWorkCenterHistoryFilter", new int[]{0}, "createWorkCenterHistoryFilter()");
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
      // Each call builds a separate filter object, so criteria set on one filter are not seen by
      // another.
      return new WorkCenterHistoryFilter(getServer(ctx));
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
