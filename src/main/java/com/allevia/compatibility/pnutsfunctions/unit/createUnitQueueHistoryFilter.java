/*
 * Returns a new UnitQueueHistoryFilter on the current server. It is meant to be passed to
 * getFilteredUnitQueueHistory, its count function or the queue-history distinct-column functions.
 */
package com.allevia.compatibility.pnutsfunctions.unit;

import com.allevia.compatibility.client.UnitQueueHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUnitQueueHistoryFilter extends PnutsFunctionEx
{
  public createUnitQueueHistoryFilter()
  {
    super("createUnitQueueHistoryFilter", new int[]{0}, "createUnitQueueHistoryFilter()");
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
      // The server comes from the script context, so the filter queries the same server the
      // calling script uses.
      return new UnitQueueHistoryFilter(getServer(ctx));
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
