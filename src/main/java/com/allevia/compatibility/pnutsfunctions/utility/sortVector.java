/*
 * Script function that returns a sorted copy of a list and leaves the caller's list in its
 * original order. Items are compared by the values propertyValue yields for each item and the
 * attribute name. The ascending flag flips the sign of every comparison.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the items sorted by the attribute (or by themselves when attribute is empty).
 */
public class sortVector extends PnutsFunctionEx
{
  public sortVector()
  {
    super("sortVector", new int[]{3}, "sortVector(Vector items, String attribute, boolean ascending)");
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
      final String attribute = (String)args[1];
      final boolean ascending = toBool(args[2]);
      // Collections.sort is stable, so items with equal values keep their input order whether
      // ascending or descending.
      Collections.sort(result, new Comparator() {
        public int compare(Object a, Object b)
        {
          Object va = propertyValue(a, attribute);
          Object vb = propertyValue(b, attribute);
          int order;
          if (va == null || vb == null)
          {
            // A null value ranks below every other value. Items with null values therefore come
            // first when ascending is true and last when it is false.
            order = (va == null) ? ((vb == null) ? 0 : -1) : 1;
          }
          else if (va instanceof Time && vb instanceof Time)
          {
            order = ((Time)va).compareTo((Time)vb);
          }
          else if (va instanceof Comparable)
          {
            order = ((Comparable)va).compareTo(vb);
          }
          else
          {
            // Values that are not Comparable fall back to comparing their String.valueOf text, so
            // their order is lexical.
            order = String.valueOf(va).compareTo(String.valueOf(vb));
          }
          return ascending ? order : -order;
        }
      });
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
