/*
 * Computes an arithmetic mean. The inherited numbers helper builds a list from the items and
 * attribute; each value is cast to Double, summed, and the sum is divided by the count.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Collections;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the average of the numbers, or of the named attribute of the objects, in the list.
 */
public class computeAverage extends PnutsFunctionEx
{
  public computeAverage()
  {
    super("computeAverage", new int[]{2}, "computeAverage(Vector items, String attribute)");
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
      // An empty list returns 0.0 instead of dividing by zero, which would give NaN.
      if (values.isEmpty())
      {
        return new Double(0);
      }
      double sum = 0;
      for (int i = 0; i < values.size(); i++)
      {
        sum += ((Double)values.get(i)).doubleValue();
      }
      // For example, values 2.0, 4.0 and 9.0 sum to 15.0, and 15.0 / 3 gives 5.0.
      return new Double(sum / values.size());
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
