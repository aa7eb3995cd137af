/*
 * Script function that takes a column name and a history filter and returns the inherited
 * distinctColumn result for them; its code matches getDistinctFilteredWorkCenterColumn and differs
 * only in name and signature text.
 */
package com.allevia.compatibility.pnutsfunctions.workcenter;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDistinctFilteredWorkCenterHistoryColumn extends PnutsFunctionEx
{
  public getDistinctFilteredWorkCenterHistoryColumn()
  {
    super("getDistinctFilteredWorkCenterHistoryColumn", new int[]{2}, "getDistinctFilteredWorkCenterHistoryColumn(String columnName, WorkCenterHistoryFilter filter)");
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
      // The second argument is cast only to Filter, so the WorkCenterHistoryFilter named in the
      // signature is not checked; a non-String first argument fails its cast and is wrapped below.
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
