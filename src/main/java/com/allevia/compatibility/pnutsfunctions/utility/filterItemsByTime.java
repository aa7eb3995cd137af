/*
 * Script function that returns, in a new Vector and in input order, the items whose attribute
 * value is a Time within the half-open range from the lower bound to the upper bound.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Keeps the items whose time attribute lies from "from" (inclusive) to "to" (exclusive); a null bound is open.
 */
public class filterItemsByTime extends PnutsFunctionEx
{
  public filterItemsByTime()
  {
    super("filterItemsByTime", new int[]{4}, "filterItemsByTime(Vector items, String attribute, Time from, Time to)");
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
      Time from = (Time)args[2];
      Time to = (Time)args[3];
      Vector result = new Vector();
      for (int i = 0; i < items.size(); i++)
      {
        Object value = propertyValue(items.get(i), (String)args[1]);
        // Values that are not a Time, including null, are dropped, and a null bound leaves that
        // side open; for example, from 08:00 to 09:00 keeps 08:00 and 08:59 but not 09:00.
        if (value instanceof Time && (from == null || ((Time)value).compareTo(from) >= 0) && (to == null || ((Time)value).compareTo(to) < 0))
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
