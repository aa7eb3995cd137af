/*
 * Script function with no arguments that returns a new LotFilter bound to the caller's server.
 */
package com.allevia.compatibility.pnutsfunctions.lot;

import com.allevia.compatibility.client.LotFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLotFilter extends PnutsFunctionEx
{
  public createLotFilter()
  {
    super("createLotFilter", new int[]{0}, "createLotFilter()");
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
      // Each call yields an independent filter with no criteria set here; nothing is queried until
      // the script runs it.
      return new LotFilter(getServer(ctx));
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
