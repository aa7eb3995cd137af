/*
 * Script function that finds a label by GUID: it loads every label through the label manager and
 * compares GUIDs one at a time.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.Label;
import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the label with the given GUID, or null.
 */
public class getLabelByGUID extends PnutsFunctionEx
{
  public getLabelByGUID()
  {
    super("getLabelByGUID", new int[]{1}, "getLabelByGUID(String guid)");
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
      LabelFilter filter = new LabelFilter(getServer(ctx));
      // The filter has no conditions, so the whole label list is fetched and scanned in order on
      // every call.
      List labels = getServer(ctx).getLabelManager().getObjects(filter);
      for (int i = 0; i < labels.size(); i++)
      {
        // If GUIDs repeat, the first match is returned. A null argument throws a
        // NullPointerException, which is wrapped below, while a label whose GUID is null simply
        // does not match.
        if (((String)args[0]).equals(((Label)labels.get(i)).getGuid()))
        {
          return labels.get(i);
        }
      }
      return null;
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
