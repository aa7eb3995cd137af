/*
 * Returns a new DataCollectionSetFilter built from the current server, for the script to set
 * criteria on and later run.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.client.DataCollectionSetFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDataCollectionSetFilter extends PnutsFunctionEx
{
  public createDataCollectionSetFilter()
  {
    super("createDataCollectionSetFilter", new int[]{0}, "createDataCollectionSetFilter()");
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
      // Run straight away with no criteria, this same kind of filter is what
      // getAllDataCollectionSets returns.
      return new DataCollectionSetFilter(getServer(ctx));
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
