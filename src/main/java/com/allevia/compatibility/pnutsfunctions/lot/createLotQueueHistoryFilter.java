/*
 * Script function with no arguments that returns a new LotQueueHistoryFilter bound to the caller's
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.LotQueueHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLotQueueHistoryFilter extends PnutsFunctionEx
{
  public createLotQueueHistoryFilter()
  {
    super("createLotQueueHistoryFilter", new int[]{0}, "createLotQueueHistoryFilter()");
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
      // The filter is returned untouched, with no criteria and no query run, so the script must
      // configure and execute it itself.
      return new LotQueueHistoryFilter(getServer(ctx));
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
