/*
 * Script function that looks up one work flow by key through the work flow manager.
 */
package com.allevia.compatibility.pnutsfunctions.workflow;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getWorkFlowByKey extends PnutsFunctionEx
{
  public getWorkFlowByKey()
  {
    super("getWorkFlowByKey", new int[]{1}, "getWorkFlowByKey(long key)");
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
      // toLong turns the script argument into a long, which selects the key overload of getObject.
      return getServer(ctx).getWorkFlowManager().getObject(toLong(args[0]));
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
