/*
 * Returns the carrier manager's cached carriers copied into a new Vector.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLoadedCarriers extends PnutsFunctionEx
{
  public getLoadedCarriers()
  {
    super("getLoadedCarriers", new int[]{0}, "getLoadedCarriers()");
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
      // Because of the copy, a script changing the returned list does not change the cache's own
      // collection, and the list holds the cached carriers as they were at the moment of the call.
      return new Vector(getServer(ctx).getCarrierManager().getCachedObjects());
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
