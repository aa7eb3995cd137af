/*
 * Fetches batches from object source 3 using a fresh BatchFilter, then passes the list to the
 * inherited historical helper. The helper selects by the batch key and the stale date given by the
 * script.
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

public class getHistoricalBatchByKey extends PnutsFunctionEx
{
  public getHistoricalBatchByKey()
  {
    super("getHistoricalBatchByKey", new int[]{2}, "getHistoricalBatchByKey(long batchKey, String staleDate)");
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
      // Source 3 is set before getObjects, the same step the historical row functions take on
      // their filters.
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getBatchManager().getObjects(filter);
      // The name slot is null and the key is given as a long. For example, (7, date) becomes
      // historical(found, null, 7L, date, true).
      return historical(found, null, toLong(args[0]), (String)args[1], true);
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
