/*
 * Returns the rows that match an ATRowFilter, with or without details, from the ATManager of one
 * definition. The definition is either passed by the caller or looked up by the table name the
 * filter holds.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.ATDefinition;
import com.allevia.compatibility.client.ATRowFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the application table rows the filter finds.
 */
public class getFilteredATRows extends PnutsFunctionEx
{
  public getFilteredATRows()
  {
    super("getFilteredATRows", new int[]{2, 3}, "getFilteredATRows(ATRowFilter filter, boolean withDetails [, ATDefinition definition])");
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
      // The definition is the third argument because the second is the detail flag.
      // getFilteredATRows(f, true) resolves f.getATDefinitionName(), while getFilteredATRows(f,
      // true, d) uses d directly.
      ATDefinition definition = (args.length == 3) ? (ATDefinition)args[2] : (ATDefinition)getServer(ctx).getATDefinitionManager().getObject(filter.getATDefinitionName());
      // toBool converts the script's detail flag before it reaches getATRows.
      return getServer(ctx).getATManager(definition).getATRows(filter, toBool(args[1]));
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
