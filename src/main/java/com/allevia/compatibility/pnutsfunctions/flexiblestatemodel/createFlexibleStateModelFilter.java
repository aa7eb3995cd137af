/*
 * Zero-argument script function that returns a new FlexibleStateModelFilter bound to the context's
 * server, the filter type getFilteredFlexibleStateModels expects by its usage text.
 */
package com.allevia.compatibility.pnutsfunctions.flexiblestatemodel;

import com.allevia.compatibility.client.FlexibleStateModelFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createFlexibleStateModelFilter extends PnutsFunctionEx
{
  public createFlexibleStateModelFilter()
  {
    super("createFlexibleStateModelFilter", new int[]{0}, "createFlexibleStateModelFilter()");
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
      // Each call gives an independent filter, so scripts can hold several with different
      // settings.
      return new FlexibleStateModelFilter(getServer(ctx));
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
