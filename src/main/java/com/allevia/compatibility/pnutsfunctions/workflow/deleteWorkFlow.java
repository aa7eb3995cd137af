/*
 * Script function that deletes a work flow through the work flow manager. A failed delete becomes
 * errors on the returned Response instead of an exception.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AlleviaException;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.client.WorkFlow;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes a work flow and returns the response.
 */
public class deleteWorkFlow extends PnutsFunctionEx
{
  public deleteWorkFlow()
  {
    super("deleteWorkFlow", new int[]{1, 2}, "deleteWorkFlow(WorkFlow workFlow) || deleteWorkFlow(WorkFlow workFlow, AccessPrivilege privilege)");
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
      Response response = new Response();
      try
      {
        // A privilege is passed only when exactly two arguments were given; otherwise null goes in
        // its place.
        getServer(ctx).getWorkFlowManager().delete((WorkFlow)args[0], null, null, (args.length == 2) ? (AccessPrivilege)args[1] : null);
      }
      catch (AlleviaException e)
      {
        // Only AlleviaException is caught here, and its errors are copied into the response. Any
        // other exception falls to the outer handlers and reaches the script as a PnutsException.
        response.addErrors(e.getResponse().getErrors());
      }
      return response;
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
