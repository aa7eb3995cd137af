/*
 * Fetches batches from object source 3 using a fresh BatchFilter, then passes them to the
 * inherited historical helper with the batch name and the stale date.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.client.Batch;
import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalBatchByName extends PnutsFunctionEx
{
  public getHistoricalBatchByName()
  {
    super("getHistoricalBatchByName", new int[]{2}, "getHistoricalBatchByName(String batchName, String staleDate)");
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
      BatchFilter filter = new BatchFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getBatchManager().getObjects(filter);
      // A single argument gives historical a null stale date and false, the same call
      // getHistoricalBatchesByName makes. Two arguments pass the stale date with true.
      if (args.length == 1)
      {
        return historical(found, (String)args[0], 0, null, false);
      }
      // The key slot is 0, because the name is what selects the batch here.
      return historical(found, (String)args[0], 0, (String)args[1], true);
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
