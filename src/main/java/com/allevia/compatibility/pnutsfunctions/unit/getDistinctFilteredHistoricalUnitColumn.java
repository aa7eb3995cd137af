/*
 * Returns the distinct values of one named column among the rows a historical unit filter selects,
 * by delegating to distinctColumn.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalUnitColumn extends PnutsFunctionEx
{
  public getDistinctFilteredHistoricalUnitColumn()
  {
    super("getDistinctFilteredHistoricalUnitColumn", new int[]{2}, "getDistinctFilteredHistoricalUnitColumn(String columnName, UnitFilter filter)");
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
      // The cast only requires a Filter, so any filter type is accepted. A non-String name or a
      // non-Filter second argument raises ClassCastException, which the catch below wraps as a
      // PnutsException.
      return distinctColumn((String)args[0], (Filter)args[1]);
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
