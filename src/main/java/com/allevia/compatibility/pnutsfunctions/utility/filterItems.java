/*
 * Script function that walks the items in order, reads one attribute of each through
 * propertyValue, and collects into a new Vector those whose value matches any of the given values
 * (keep true) or none of them (keep false).
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Keeps (or, with keep false, drops) the items whose attribute value is one of the values.
 */
public class filterItems extends PnutsFunctionEx
{
  public filterItems()
  {
    super("filterItems", new int[]{5}, "filterItems(Vector items, Vector values, String attribute, boolean keep, boolean ignoreCase)");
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
      List values = (List)args[1];
      String attribute = (String)args[2];
      boolean keep = toBool(args[3]);
      boolean ignoreCase = toBool(args[4]);
      Vector result = new Vector();
      for (int i = 0; i < items.size(); i++)
      {
        Object value = propertyValue(items.get(i), attribute);
        boolean found = false;
        // The loop stops at the first match; an empty values list leaves found false, so keep true
        // yields an empty result and keep false returns every item.
        for (int j = 0; j < values.size() && !found; j++)
        {
          Object v = values.get(j);
          // Case is ignored only when both sides are Strings, and otherwise equals decides, with a
          // null value matching only a null entry; for example, with ignoreCase "ABC" matches
          // "abc", but Integer 1 never matches "1".
          found = (ignoreCase && value instanceof String && v instanceof String) ? ((String)value).equalsIgnoreCase((String)v) : (v == null ? value == null : v.equals(value));
        }
        // found == keep selects matches when keeping and non-matches when dropping; the input
        // lists are not modified.
        if (found == keep)
        {
          result.add(items.get(i));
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
