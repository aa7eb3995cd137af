/*
 * Fetches batches from object source 3 using a fresh BatchFilter, then passes them to the
 * inherited historical helper with only a batch name. The helper receives no stale date.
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

public class getHistoricalBatchesByName extends PnutsFunctionEx
{
  public getHistoricalBatchesByName()
  {
    super("getHistoricalBatchesByName", new int[]{1}, "getHistoricalBatchesByName(String batchName)");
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
      // The helper gets the name, a key of 0, a null stale date and false, matching the
      // single-argument branch of getHistoricalBatchByName.
      return historical(found, (String)args[0], 0, null, false);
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
