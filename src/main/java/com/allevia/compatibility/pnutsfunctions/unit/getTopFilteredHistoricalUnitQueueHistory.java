/*
 * Script function that caps a caller-built filter at maxRows and returns what the filter's exec
 * produces. The signature expects a unit queue history filter, and a non-Filter second argument
 * fails the cast.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getTopFilteredHistoricalUnitQueueHistory extends PnutsFunctionEx
{
  public getTopFilteredHistoricalUnitQueueHistory()
  {
    super("getTopFilteredHistoricalUnitQueueHistory", new int[]{2}, "getTopFilteredHistoricalUnitQueueHistory(int maxRows, UnitQueueHistoryFilter filter)");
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
      Filter filter = (Filter)args[1];
      // setMaxRows must come before exec so that the limit applies; it changes the passed filter
      // itself, not a copy.
      filter.setMaxRows(toInt(args[0]));
      return filter.exec();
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
