/*
 * Builds a new carrier filter on the session's server for a script to configure, which
 * getFilteredCarriers and getFilteredCarrierCount can then run.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCarrierFilter extends PnutsFunctionEx
{
  public createCarrierFilter()
  {
    super("createCarrierFilter", new int[]{0}, "createCarrierFilter()");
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
      // Each call returns a distinct filter object, so settings made on one script's filter do not
      // appear on another's.
      return new CarrierFilter(getServer(ctx));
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
