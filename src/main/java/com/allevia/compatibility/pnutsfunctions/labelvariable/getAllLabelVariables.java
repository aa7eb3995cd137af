/*
 * Script function that returns every label variable by executing a new label variable filter with
 * no criteria set.
 */
package com.allevia.compatibility.pnutsfunctions.labelvariable;

import com.allevia.compatibility.client.LabelVariableFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllLabelVariables extends PnutsFunctionEx
{
  public getAllLabelVariables()
  {
    super("getAllLabelVariables", new int[]{0}, "getAllLabelVariables()");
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
      // Equivalent to createLabelVariableFilter followed by getFilteredLabelVariables on the
      // untouched filter.
      return new LabelVariableFilter(getServer(ctx)).exec();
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
