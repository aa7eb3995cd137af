/*
 * Script function createLabelFilter() returns a new LabelFilter bound to the calling context's
 * server, for use with getFilteredLabels or getFilteredLabelCount.
 */
package com.allevia.compatibility.pnutsfunctions.label;

import com.allevia.compatibility.client.LabelFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createLabelFilter extends PnutsFunctionEx
{
  public createLabelFilter()
  {
    super("createLabelFilter", new int[]{0}, "createLabelFilter()");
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
      // No conditions are set here; getLabelsByLabelDesign and getLabelsByObject show how a
      // LabelFilter is narrowed before exec.
      return new LabelFilter(getServer(ctx));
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
