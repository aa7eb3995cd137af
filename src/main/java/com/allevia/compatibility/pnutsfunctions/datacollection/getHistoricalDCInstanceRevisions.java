/*
 * Script function that runs a data collection instance filter after setting its object source to
 * 3, and returns the filter's result. Only the second argument is read here; failures other than
 * PnutsException are wrapped with the script context.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.client.DCInstanceFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the historical data collection instances of the set that the filter finds.
 */
public class getHistoricalDCInstanceRevisions extends PnutsFunctionEx
{
  public getHistoricalDCInstanceRevisions()
  {
    super("getHistoricalDCInstanceRevisions", new int[]{2}, "getHistoricalDCInstanceRevisions(String dcsName, DCInstanceFilter filter)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // If defined rejects the argument count, undefined handles the call and null comes back
    // without running the filter.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      DCInstanceFilter filter = (DCInstanceFilter)args[1];
      // This changes the script's own filter object, so the source setting stays on it for any
      // later use of that filter.
      filter.setObjectSource((short) 3);
      return filter.exec();
    }
    catch (PnutsException e)
    {
      // A PnutsException is rethrown as is so it is not wrapped a second time.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
