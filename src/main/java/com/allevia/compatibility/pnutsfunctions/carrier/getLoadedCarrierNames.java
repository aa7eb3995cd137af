/*
 * Returns the names of the carrier manager's cached carriers through the inherited names helper,
 * without running a query.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedCarrierNames extends PnutsFunctionEx
{
  public getLoadedCarrierNames()
  {
    super("getLoadedCarrierNames", new int[]{0}, "getLoadedCarrierNames()");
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
      return names(getServer(ctx).getCarrierManager().getCachedObjects());
    }
    catch (PnutsException e)
    {
      // Script exceptions pass through as thrown; anything else is wrapped with this context.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
