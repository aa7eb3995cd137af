/*
 * Script function that returns the result of running a new WorkFlowFilter with no criteria set.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.client.WorkFlowFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllWorkFlows extends PnutsFunctionEx
{
  public getAllWorkFlows()
  {
    super("getAllWorkFlows", new int[]{0}, "getAllWorkFlows()");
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
      // getLoadedWorkFlows copies the manager's cached objects, whereas this function runs a
      // filter query.
      return new WorkFlowFilter(getServer(ctx)).exec();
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
