/*
 * Script function that hands the column name and the filter to the inherited distinctColumn helper
 * and returns its result. Its body matches getDistinctFilteredTestInstanceColumn exactly, so any
 * historical selection rests with the filter the script passes in.
 */
package com.allevia.compatibility.pnutsfunctions.test;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredHistoricalTestInstanceColumn extends PnutsFunctionEx
{
  public getDistinctFilteredHistoricalTestInstanceColumn()
  {
    super("getDistinctFilteredHistoricalTestInstanceColumn", new int[]{2}, "getDistinctFilteredHistoricalTestInstanceColumn(String columnName, TestInstanceFilter filter)");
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
