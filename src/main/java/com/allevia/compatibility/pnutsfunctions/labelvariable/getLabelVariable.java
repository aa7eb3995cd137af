/*
 * Finds the variable by fetching all label variables through an unfiltered filter and scanning
 * them in list order.
 */
package com.allevia.compatibility.pnutsfunctions.labelvariable;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.LabelVariableFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the label variable with the given key, or null.
 */
public class getLabelVariable extends PnutsFunctionEx
{
  public getLabelVariable()
  {
    super("getLabelVariable", new int[]{1}, "getLabelVariable(long key)");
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
      LabelVariableFilter filter = new LabelVariableFilter(getServer(ctx));
      List variables = filter.exec();
      // The first element whose key equals the argument wins: for keys 3, 8, 8 and argument 8,
      // index 1 is returned. Each element must be Keyed or the cast fails.
      for (int i = 0; i < variables.size(); i++)
      {
        if (((Keyed)variables.get(i)).getKey() == toLong(args[0]))
        {
          return variables.get(i);
        }
      }
      // Also the result when the filter returns an empty list.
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
