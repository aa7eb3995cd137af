/*
 * Adds up the Double values that the inherited numbers helper extracts from the list and
 * attribute, and returns the total as a Double.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Collections;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the sum of the numbers, or of the named attribute of the objects, in the list.
 */
public class computeSum extends PnutsFunctionEx
{
  public computeSum()
  {
    super("computeSum", new int[]{2}, "computeSum(Vector items, String attribute)");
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
      // The empty check returns 0.0, the same value the loop would give for no elements.
      if (values.isEmpty())
      {
        return new Double(0);
      }
      double sum = 0;
      for (int i = 0; i < values.size(); i++)
      {
        // Each element is cast to Double; for 1.5, 2.5 and 4.0 the total is 8.0.
        sum += ((Double)values.get(i)).doubleValue();
      }
      return new Double(sum);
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
