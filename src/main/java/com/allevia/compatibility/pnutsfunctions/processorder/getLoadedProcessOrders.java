/*
 * Returns the process orders the manager holds in its cache, copied into a new Vector.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedProcessOrders extends PnutsFunctionEx
{
  public getLoadedProcessOrders()
  {
    super("getLoadedProcessOrders", new int[]{0}, "getLoadedProcessOrders()");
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
      // Copying into a new Vector gives the script a list of its own, so adding to or removing
      // from it does not change the collection getCachedObjects returned.
      return new Vector(getServer(ctx).getProcessOrderManager().getCachedObjects());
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
