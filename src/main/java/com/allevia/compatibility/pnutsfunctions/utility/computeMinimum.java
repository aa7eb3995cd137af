/*
 * Gets the values from the inherited numbers helper and returns the smallest by natural ordering,
 * as one of the list's own elements.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Collections;
import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the smallest of the numbers, or of the named attribute of the objects, in the list.
 */
public class computeMinimum extends PnutsFunctionEx
{
  public computeMinimum()
  {
    super("computeMinimum", new int[]{2}, "computeMinimum(Vector items, String attribute)");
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
      // An empty list returns 0.0, since Collections.min would throw NoSuchElementException. A
      // single value is returned unchanged.
      if (values.isEmpty())
      {
        return new Double(0);
      }
      return Collections.min(values);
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
