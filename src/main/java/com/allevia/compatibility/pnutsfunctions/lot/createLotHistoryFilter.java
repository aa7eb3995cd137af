/*
 * Script function with no arguments that returns a new LotHistoryFilter bound to the caller's
 * server.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.LotHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLotHistoryFilter extends PnutsFunctionEx
{
  public createLotHistoryFilter()
  {
    super("createLotHistoryFilter", new int[]{0}, "createLotHistoryFilter()");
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
      // Only the filter object is built here; it runs no query and sets no criteria before
      // returning it to the script.
      return new LotHistoryFilter(getServer(ctx));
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
