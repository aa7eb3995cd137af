/*
 * Script function that returns a new WorkCenterFilter bound to the current server; scripts set its
 * criteria and hand it to functions such as getFilteredWorkCenters, getFilteredWorkCenterCount or
 * getDistinctFilteredWorkCenterColumn.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.client.WorkCenterFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkCenterFilter extends PnutsFunctionEx
{
  public createWorkCenterFilter()
  {
    super("createWorkCenterFilter", new int[]{0}, "createWorkCenterFilter()");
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
      // A new filter object is built on each call, so criteria set on one filter are not seen by
      // another.
      return new WorkCenterFilter(getServer(ctx));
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
