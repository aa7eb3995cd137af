/*
 * Returns a new UnitBomFilter bound to the caller's server. A script sets it up and then hands it
 * to getFilteredUnits or getFilteredHistoricalUnits, which run it.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitBomFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUnitBomFilter extends PnutsFunctionEx
{
  public createUnitBomFilter()
  {
    super("createUnitBomFilter", new int[]{0}, "createUnitBomFilter()");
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
      // A new object is built on each call, so settings made on one filter never reach another.
      return new UnitBomFilter(getServer(ctx));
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
