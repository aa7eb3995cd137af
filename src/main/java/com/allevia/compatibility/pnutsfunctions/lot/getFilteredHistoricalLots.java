/*
 * Runs a script-supplied filter and returns its result; the usage text allows either a
 * LotBomFilter or a LotFilter.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredHistoricalLots extends PnutsFunctionEx
{
  public getFilteredHistoricalLots()
  {
    super("getFilteredHistoricalLots", new int[]{1}, "getFilteredHistoricalLots(LotBomFilter filter) || getFilteredHistoricalLots(LotFilter filter)");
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
      // Both filter kinds in the usage reach this same exec call through the Filter cast, so no
      // branch on the filter's type is needed.
      return ((Filter)args[0]).exec();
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
