/*
 * Script function that copies the first list, then keeps only elements that equals-match some
 * element of the second. Order and duplicates therefore come from the first list: [1, 2, 2, 3] and
 * [2, 3] give [2, 2, 3]. Neither input is changed.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the elements of a that are also in b.
 */
public class vectorIntersect extends PnutsFunctionEx
{
  public vectorIntersect()
  {
    super("vectorIntersect", new int[]{2}, "vectorIntersect(Vector a, Vector b)");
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
      result.retainAll((List)args[1]);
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
