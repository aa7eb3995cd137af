/*
 * Returns a new ObjectStateHistoryFilter bound to the context's server;
 * getFilteredObjectStateHistories declares this type as its argument.
 */
package com.allevia.compatibility.pnutsfunctions.objectstatehistory;

import com.allevia.compatibility.client.ObjectStateHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createObjectStateHistoryFilter extends PnutsFunctionEx
{
  public createObjectStateHistoryFilter()
  {
    super("createObjectStateHistoryFilter", new int[]{0}, "createObjectStateHistoryFilter()");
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
      // Each call builds a separate filter object, and this function keeps no reference to it.
      return new ObjectStateHistoryFilter(getServer(ctx));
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
