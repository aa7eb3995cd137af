/*
 * Script function getAllLabels() builds a LabelFilter with no conditions and returns its exec
 * result. This matches what getFilteredLabels returns for a new filter from createLabelFilter.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabels extends PnutsFunctionEx
{
  public getAllLabels()
  {
    super("getAllLabels", new int[]{0}, "getAllLabels()");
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
      return new LabelFilter(getServer(ctx)).exec();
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
