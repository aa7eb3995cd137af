/*
 * Script function that returns a new WorkFlowHistoryFilter for the caller's server, the filter
 * type named in the usage strings of the work flow history functions.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.client.WorkFlowHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkFlowHistoryFilter extends PnutsFunctionEx
{
  public createWorkFlowHistoryFilter()
  {
    super("createWorkFlowHistoryFilter", new int[]{0}, "createWorkFlowHistoryFilter()");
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
      // No criteria are set here, so the caller adds them before passing the filter on.
      return new WorkFlowHistoryFilter(getServer(ctx));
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
