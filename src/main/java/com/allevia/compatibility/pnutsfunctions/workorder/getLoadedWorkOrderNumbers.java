/*
 * Script function that takes the order manager's cached objects, reduces them with names and
 * returns the result as a String array. Unlike getAllWorkOrderNumbers it runs no filter query.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the numbers of the work orders loaded in the client cache.
 */
public class getLoadedWorkOrderNumbers extends PnutsFunctionEx
{
  public getLoadedWorkOrderNumbers()
  {
    super("getLoadedWorkOrderNumbers", new int[]{0}, "getLoadedWorkOrderNumbers()");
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
      // The result reflects whatever getCachedObjects holds at the moment of the call.
      return toStringArray(names(getServer(ctx).getOrderManager().getCachedObjects()));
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
