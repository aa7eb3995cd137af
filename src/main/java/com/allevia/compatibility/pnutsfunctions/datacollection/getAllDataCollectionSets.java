/*
 * Runs a new DataCollectionSetFilter and returns the result. This gives the same as
 * createDataCollectionSetFilter followed by getFilteredDataCollectionSets with no criteria set.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllDataCollectionSets extends PnutsFunctionEx
{
  public getAllDataCollectionSets()
  {
    super("getAllDataCollectionSets", new int[]{0}, "getAllDataCollectionSets()");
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
      // No criteria are set on the filter before exec is called.
      return new DataCollectionSetFilter(getServer(ctx)).exec();
    }
    catch (PnutsException e)
    {
      // Script errors pass through here, and other exceptions are wrapped below.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
