/*
 * Script function that returns a copy of the first list with the second list's elements appended
 * in order when not already present. Both inputs stay unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the elements of a followed by those of b not already in a.
 */
public class vectorUnion extends PnutsFunctionEx
{
  public vectorUnion()
  {
    super("vectorUnion", new int[]{2}, "vectorUnion(Vector a, Vector b)");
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
      Vector result = new Vector((List)args[0]);
      List b = (List)args[1];
      for (int i = 0; i < b.size(); i++)
      {
        // The check runs against the growing result, so duplicates inside b are added once while
        // duplicates already in a stay. For example, [1, 1] and [2, 2] give [1, 1, 2].
        if (!result.contains(b.get(i)))
        {
          result.add(b.get(i));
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
