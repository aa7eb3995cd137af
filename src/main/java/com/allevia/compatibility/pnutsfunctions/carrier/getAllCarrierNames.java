/*
 * Returns carrier names as a string array: a new carrier filter is run with nothing set on it, its
 * results are reduced to names, and those are converted by the inherited toStringArray.
 */
package com.allevia.compatibility.pnutsfunctions.carrier;

import com.allevia.compatibility.client.CarrierFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllCarrierNames extends PnutsFunctionEx
{
  public getAllCarrierNames()
  {
    super("getAllCarrierNames", new int[]{0}, "getAllCarrierNames()");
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
      // Unlike getLoadedCarrierNames, this runs a query instead of reading the manager's cache,
      // and it returns an array.
      return toStringArray(names(new CarrierFilter(getServer(ctx)).exec()));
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
