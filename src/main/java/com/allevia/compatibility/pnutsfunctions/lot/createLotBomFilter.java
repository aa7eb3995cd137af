/*
 * Script function with no arguments that returns a new LotBomFilter bound to the caller's server.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.LotBomFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLotBomFilter extends PnutsFunctionEx
{
  public createLotBomFilter()
  {
    super("createLotBomFilter", new int[]{0}, "createLotBomFilter()");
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
      // Construction runs no query; no criteria are set here, and the filter is returned for the
      // script to configure and run.
      return new LotBomFilter(getServer(ctx));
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
