/*
 * Script function that fetches label history records through the label history manager, using a
 * LabelHistoryFilter with no conditions.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.LabelHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns all label history records.
 */
public class getAllLabelHistoryObjects extends PnutsFunctionEx
{
  public getAllLabelHistoryObjects()
  {
    super("getAllLabelHistoryObjects", new int[]{0}, "getAllLabelHistoryObjects()");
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
      // The filter goes to the manager's getObjects rather than to its own exec, unlike
      // getAllLabels. getServer is called twice, and both calls use the same context.
      return getServer(ctx).getLabelHistoryManager().getObjects(new LabelHistoryFilter(getServer(ctx)));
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
