/*
 * Builds a new carrier class filter on the session's server for the script to configure and pass
 * to getFilteredCarrierClasses, getFilteredCarrierClassCount or
 * getDistinctFilteredCarrierClassColumn.
 */
package com.allevia.compatibility.pnutsfunctions.carrierclass;

import com.allevia.compatibility.client.CarrierClassFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createCarrierClassFilter extends PnutsFunctionEx
{
  public createCarrierClassFilter()
  {
    super("createCarrierClassFilter", new int[]{0}, "createCarrierClassFilter()");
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
      // Each call returns a fresh filter object.
      return new CarrierClassFilter(getServer(ctx));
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
