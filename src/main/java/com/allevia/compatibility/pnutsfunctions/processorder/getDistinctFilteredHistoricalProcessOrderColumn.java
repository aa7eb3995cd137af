/*
 * Returns the distinct values of one column among the rows a filter selects, through the inherited
 * distinctColumn helper.
 */
package com.allevia.compatibility.pnutsfunctions.processorder;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalProcessOrderColumn extends PnutsFunctionEx
{
  public getDistinctFilteredHistoricalProcessOrderColumn()
  {
    super("getDistinctFilteredHistoricalProcessOrderColumn", new int[]{2}, "getDistinctFilteredHistoricalProcessOrderColumn(String column, OrderFilter filter)");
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
      // The column comes first and the filter second; the body equals
      // getDistinctFilteredProcessOrderColumn, so any historical selection must come from the
      // filter passed in.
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
