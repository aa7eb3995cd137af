/*
 * Returns a new UnitHistoryFilter on the current server. It is the filter that
 * getFilteredUnitHistory, getFilteredUnitHistoryCount and the history distinct-column functions
 * name in their usage.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUnitHistoryFilter extends PnutsFunctionEx
{
  public createUnitHistoryFilter()
  {
    super("createUnitHistoryFilter", new int[]{0}, "createUnitHistoryFilter()");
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
      // No arguments are read, so the filter starts with whatever its constructor sets and is new
      // on every call.
      return new UnitHistoryFilter(getServer(ctx));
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
