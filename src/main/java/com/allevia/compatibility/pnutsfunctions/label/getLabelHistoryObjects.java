/*
 * Script function taking zero or one argument. It returns label history records: all of them, or
 * only those whose GUID equals the given label's GUID.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelHistory;
import com.allevia.compatibility.client.LabelHistoryFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the history records of a label (of all labels without one).
 */
public class getLabelHistoryObjects extends PnutsFunctionEx
{
  public getLabelHistoryObjects()
  {
    // Argument counts 0 and 1 are both accepted, and args.length then picks the branch.
    super("getLabelHistoryObjects", new int[]{0, 1}, "getLabelHistoryObjects() || getLabelHistoryObjects(Label label)");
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
      // The full list is fetched even when one label is asked for, and matching is done in memory,
      // so the cost grows with the total number of history records.
      List all = getServer(ctx).getLabelHistoryManager().getObjects(new LabelHistoryFilter(getServer(ctx)));
      if (args.length == 0)
      {
        return all;
      }
      String guid = ((Label)args[0]).getGuid();
      Vector result = new Vector();
      for (int i = 0; i < all.size(); i++)
      {
        // A label with a null GUID gives an empty Vector, not every record. If three history
        // records share the label's GUID, the result holds those three in the order they were
        // fetched.
        if (guid != null && guid.equals(((LabelHistory)all.get(i)).getGuid()))
        {
          result.add(all.get(i));
        }
      }
      return result;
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
