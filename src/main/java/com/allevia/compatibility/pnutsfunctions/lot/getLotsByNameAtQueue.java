/*
 * Builds a LotFilter from the lot name and a status other than Closed, adds a key condition for
 * each non-null route, queue, production line and production queue argument, then runs it.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the open lots of the given name at the queue (null arguments do not narrow the search).
 */
public class getLotsByNameAtQueue extends PnutsFunctionEx
{
  public getLotsByNameAtQueue()
  {
    super("getLotsByNameAtQueue", new int[]{5}, "getLotsByNameAtQueue(String lotName, Route route, Queue queue, ProductionLine line, ProductionQueue productionQueue)");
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
      LotFilter filter = new LotFilter(getServer(ctx));
      filter.forLotNameEqualTo((String)args[0]);
      // Only lots whose status is Closed are excluded, so lots in every other status stay in the
      // result.
      filter.forStatusNotEqualTo("Closed");
      // Each of the four object arguments is optional and must implement Keyed when given; for
      // ("L7", null, q, null, null) the filter holds only the name, the status condition and q's
      // key.
      if (args[1] != null)
      {
        filter.forRouteKeyEqualTo(((Keyed)args[1]).getKey());
      }
      if (args[2] != null)
      {
        filter.forQueueKeyEqualTo(((Keyed)args[2]).getKey());
      }
      if (args[3] != null)
      {
        // The production line and production queue are matched by their own keys, apart from the
        // queue key above.
        filter.forProductionLineKeyEqualTo(((Keyed)args[3]).getKey());
      }
      if (args[4] != null)
      {
        filter.forProductionQueueKeyEqualTo(((Keyed)args[4]).getKey());
      }
      return filter.exec();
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
