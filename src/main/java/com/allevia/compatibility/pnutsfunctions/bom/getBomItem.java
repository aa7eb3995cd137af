/*
 * Script function that searches a list of bom items, given as its first argument, for the element
 * whose name equals the second argument.
 */
package com.allevia.compatibility.pnutsfunctions.bom;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the item of the given name from a list of bill of materials items, or null.
 */
public class getBomItem extends PnutsFunctionEx
{
  public getBomItem()
  {
    super("getBomItem", new int[]{2}, "getBomItem(Vector bomItems, String name)");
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
      // This is a linear scan, so the first match wins. For the names [a, b, a], asking for a
      // returns the element at index 0. With no match the result is null.
      for (int i = 0; i < items.size(); i++)
      {
        // Elements that are not Keyed are skipped. The match uses exact, case-sensitive String
        // equals. A null name argument throws, and that error is wrapped for the script.
        if (items.get(i) instanceof Keyed && ((String)args[1]).equals(((Keyed)items.get(i)).getName()))
        {
          return items.get(i);
        }
      }
      return null;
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
