/*
 * Script function that asks the work flow manager to create a work flow with the given name, sets
 * its description from the second argument and returns it.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createWorkFlow extends PnutsFunctionEx
{
  public createWorkFlow()
  {
    super("createWorkFlow", new int[]{2}, "createWorkFlow(String name, String description)");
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
      WorkFlow flow = getServer(ctx).getWorkFlowManager().createWorkFlow((String)args[0]);
      // The description is set only on the returned object; this function makes no save call.
      flow.setDescription((String)args[1]);
      return flow;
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
