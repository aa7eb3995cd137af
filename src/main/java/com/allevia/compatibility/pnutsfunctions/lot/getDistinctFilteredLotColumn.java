/*
 * Returns the distinct values of a named column over the rows a script-supplied filter selects,
 * through the base class helper distinctColumn.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredLotColumn extends PnutsFunctionEx
{
  public getDistinctFilteredLotColumn()
  {
    super("getDistinctFilteredLotColumn", new int[]{2}, "getDistinctFilteredLotColumn(String columnName, LotFilter filter)");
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
      // No condition is added here, so the result depends only on how the script configured the
      // filter; a wrongly typed argument is wrapped as a PnutsException below.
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
