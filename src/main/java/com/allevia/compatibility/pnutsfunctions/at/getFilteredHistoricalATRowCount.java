/*
 * Counts the rows that match an ATRowFilter the same way getFilteredATRowCount does, except that
 * the filter's object source is first set to 3. The definition again comes from the optional
 * second argument or from the name the filter holds.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Counts the historical application table rows the filter finds.
 */
public class getFilteredHistoricalATRowCount extends PnutsFunctionEx
{
  public getFilteredHistoricalATRowCount()
  {
    super("getFilteredHistoricalATRowCount", new int[]{1, 2}, "getFilteredHistoricalATRowCount(ATRowFilter filter [, ATDefinition definition])");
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
      ATRowFilter filter = (ATRowFilter)args[0];
      ATDefinition definition = (args.length == 2) ? (ATDefinition)args[1] : (ATDefinition)getServer(ctx).getATDefinitionManager().getObject(filter.getATDefinitionName());
      // The setter is called on the caller's own filter object, not on a copy, so a script that
      // reuses this filter afterwards sees whatever the setter changed.
      filter.setObjectSource((short) 3);
      // Boxed as an Integer, like the non-historical row count.
      return new Integer(getServer(ctx).getATManager(definition).getATRowCount(filter));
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
