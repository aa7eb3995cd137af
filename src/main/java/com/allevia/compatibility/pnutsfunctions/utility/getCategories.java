/*
 * Script function that collects the distinct values of one attribute across a list of items into a
 * new Vector, in order of first appearance.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the distinct values of an attribute over the items, in order of first appearance; null values count as nullCategory.
 */
public class getCategories extends PnutsFunctionEx
{
  public getCategories()
  {
    super("getCategories", new int[]{3}, "getCategories(Vector items, String attribute, Object nullCategory)");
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
      List items = (List)args[0];
      Vector result = new Vector();
      for (int i = 0; i < items.size(); i++)
      {
        Object value = propertyValue(items.get(i), (String)args[1]);
        // A null value is replaced by nullCategory before the check, so all null items share one
        // category; if nullCategory is itself null, null becomes a category.
        if (value == null)
        {
          value = args[2];
        }
        // contains is a linear scan using equals; for example, values A, null, A, B with
        // nullCategory "none" give [A, none, B].
        if (!result.contains(value))
        {
          result.add(value);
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
