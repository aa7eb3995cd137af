/*
 * Script function that converts its one argument to a long with toLong and returns the production
 * queue manager's getObject result for that key.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProductionQueueByKey extends PnutsFunctionEx
{
  public getProductionQueueByKey()
  {
    super("getProductionQueueByKey", new int[]{1}, "getProductionQueueByKey(long key)");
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
      // The long overload of getObject is used here; getProductionQueueByName calls the String
      // overload instead.
      return getServer(ctx).getProductionQueueManager().getObject(toLong(args[0]));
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
