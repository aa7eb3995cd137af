/*
 * Script function that has the server's production queue manager create a production queue from
 * the one name argument and returns the manager's result.
 */
package com.allevia.compatibility.pnutsfunctions.productionqueue;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createProductionQueue extends PnutsFunctionEx
{
  public createProductionQueue()
  {
    super("createProductionQueue", new int[]{1}, "createProductionQueue(String name)");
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
      // The argument is cast rather than converted, so a non-String name reaches the script as a
      // PnutsException from the wrapper below.
      return getServer(ctx).getProductionQueueManager().createProductionQueue((String)args[0]);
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
