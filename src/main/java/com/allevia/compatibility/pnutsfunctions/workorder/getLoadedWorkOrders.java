/*
 * Script function that returns the order manager's cached objects copied into a new Vector. The
 * script gets its own list, so adding or removing entries in it does not change the collection
 * getCachedObjects returned.
 */
package com.allevia.compatibility.pnutsfunctions.workorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedWorkOrders extends PnutsFunctionEx
{
  public getLoadedWorkOrders()
  {
    super("getLoadedWorkOrders", new int[]{0}, "getLoadedWorkOrders()");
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
      return new Vector(getServer(ctx).getOrderManager().getCachedObjects());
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
