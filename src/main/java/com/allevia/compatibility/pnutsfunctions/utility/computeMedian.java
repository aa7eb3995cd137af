/*
 * Takes the values from the inherited numbers helper and sorts them in place. It returns the
 * middle value, or the mean of the two middle values when the count is even.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Collections;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the median of the numbers, or of the named attribute of the objects, in the list.
 */
public class computeMedian extends PnutsFunctionEx
{
  public computeMedian()
  {
    super("computeMedian", new int[]{2}, "computeMedian(Vector items, String attribute)");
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
      List values = numbers((List)args[0], (String)args[1]);
      if (values.isEmpty())
      {
        return new Double(0);
      }
      Collections.sort(values);
      int n = values.size();
      // With 5 values, index 2 is returned as is. With 4 values, indices 1 and 2 are averaged, so
      // 1.0, 3.0, 5.0, 7.0 gives 4.0.
      if (n % 2 == 1)
      {
        return values.get(n / 2);
      }
      return new Double((((Double)values.get(n / 2 - 1)).doubleValue() + ((Double)values.get(n / 2)).doubleValue()) / 2);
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
