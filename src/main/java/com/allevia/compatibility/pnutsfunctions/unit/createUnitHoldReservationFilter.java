/*
 * Returns a new UnitHoldReservationFilter bound to the current server. Of the functions here, only
 * getFilteredUnits names it among the filters it accepts.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitHoldReservationFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUnitHoldReservationFilter extends PnutsFunctionEx
{
  public createUnitHoldReservationFilter()
  {
    super("createUnitHoldReservationFilter", new int[]{0}, "createUnitHoldReservationFilter()");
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
      // A fresh filter is built on each call, so one script's settings never appear in another's
      // filter.
      return new UnitHoldReservationFilter(getServer(ctx));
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
