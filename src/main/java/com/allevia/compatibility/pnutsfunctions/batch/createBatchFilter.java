/*
 * Returns a new BatchFilter bound to the context's server. getFilteredBatches,
 * getFilteredBatchCount and getDistinctFilteredBatchColumn take such a filter.
 */
package com.allevia.compatibility.pnutsfunctions.batch;

import com.allevia.compatibility.client.BatchFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createBatchFilter extends PnutsFunctionEx
{
  public createBatchFilter()
  {
    super("createBatchFilter", new int[]{0}, "createBatchFilter()");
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
      // A new filter is made per call, so filters handed to scripts never share conditions.
      return new BatchFilter(getServer(ctx));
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
