/*
 * Returns at most maxRows matching rows. The row limit is put on the filter before the query. The
 * arguments start with maxRows, so the filter, the detail flag and the optional definition are
 * each one place later than in getFilteredATRows.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns at most maxRows of the application table rows the filter finds.
 */
public class getTopFilteredATRows extends PnutsFunctionEx
{
  public getTopFilteredATRows()
  {
    super("getTopFilteredATRows", new int[]{3, 4}, "getTopFilteredATRows(int maxRows, ATRowFilter filter, boolean withDetails [, ATDefinition definition])");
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
      ATRowFilter filter = (ATRowFilter)args[1];
      // The filter is read from index 1 and the optional definition from index 3, because index 0
      // holds maxRows.
      ATDefinition definition = (args.length == 4) ? (ATDefinition)args[3] : (ATDefinition)getServer(ctx).getATDefinitionManager().getObject(filter.getATDefinitionName());
      // For example, getTopFilteredATRows(10, f, false) sets a limit of 10 on f and then runs
      // getATRows(f, false). The limit stays on the caller's filter object.
      filter.setMaxRows(toInt(args[0]));
      return getServer(ctx).getATManager(definition).getATRows(filter, toBool(args[2]));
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
