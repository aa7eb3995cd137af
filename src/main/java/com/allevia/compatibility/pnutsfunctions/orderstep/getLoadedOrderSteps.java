/*
 * Script function with no arguments that returns the order steps currently held by the server's
 * order step manager cache.
 */
package com.allevia.compatibility.pnutsfunctions.orderstep;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedOrderSteps extends PnutsFunctionEx
{
  public getLoadedOrderSteps()
  {
    super("getLoadedOrderSteps", new int[]{0}, "getLoadedOrderSteps()");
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
      // Copying into a new Vector gives the script its own list, so entries later added to or
      // removed from the cache do not change it.
      return new Vector(getServer(ctx).getOrderStepManager().getCachedObjects());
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
