/*
 * Script function createLabelHistoryFilter() returns a new LabelHistoryFilter for the calling
 * context's server, ready to pass to getFilteredLabelHistoryObjects or
 * getFilteredLabelHistoryCount.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.LabelHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelHistoryFilter extends PnutsFunctionEx
{
  public createLabelHistoryFilter()
  {
    super("createLabelHistoryFilter", new int[]{0}, "createLabelHistoryFilter()");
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
      // The filter has no conditions when it is returned, the same kind of filter that
      // getAllLabelHistoryObjects hands to the manager.
      return new LabelHistoryFilter(getServer(ctx));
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
