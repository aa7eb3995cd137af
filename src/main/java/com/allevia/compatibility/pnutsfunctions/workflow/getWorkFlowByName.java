/*
 * Script function that looks up one work flow by name through the work flow manager.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkFlowByName extends PnutsFunctionEx
{
  public getWorkFlowByName()
  {
    super("getWorkFlowByName", new int[]{1}, "getWorkFlowByName(String name)");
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
      // Casting to String selects the name overload. A numeric argument fails here, whereas
      // getWorkInstruction accepts either form.
      return getServer(ctx).getWorkFlowManager().getObject((String)args[0]);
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
