package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Splits the items by attribute value into one Vector per category (same order as categories); null values count as nullCategory, items of no category are left out.
 */
public class groupItems extends PnutsFunctionEx
{
  public groupItems()
  {
    super("groupItems", new int[]{4}, "groupItems(Vector items, Vector categories, String attribute, Object nullCategory)");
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
      List categories = (List)args[1];
      // result holds one Vector per category, created up front, so the output has as many entries
      // as categories even when some stay empty.
      Vector result = new Vector();
      for (int c = 0; c < categories.size(); c++)
      {
        result.add(new Vector());
      }
      for (int i = 0; i < items.size(); i++)
      {
        Object value = propertyValue(items.get(i), (String)args[2]);
        if (value == null)
        {
          // A null attribute value is matched as nullCategory. If that is null too, it matches
          // only a null entry in categories.
          value = args[3];
        }
        // indexOf compares with equals and stops at the first match, so a duplicated category gets
        // items only in its first slot.
        int c = categories.indexOf(value);
        if (c >= 0)
        {
          ((Vector)result.get(c)).add(items.get(i));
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
