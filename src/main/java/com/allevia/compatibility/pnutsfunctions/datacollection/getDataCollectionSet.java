/*
 * Fetches a data collection set from the DCS manager either by key or by name, depending on the
 * type of its argument.
 */
package com.allevia.compatibility.pnutsfunctions.datacollection;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getDataCollectionSet extends PnutsFunctionEx
{
  public getDataCollectionSet()
  {
    super("getDataCollectionSet", new int[]{1}, "getDataCollectionSet(String name)");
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
      // Any Number, such as 12 or 12L, goes through toLong to the key lookup. Everything else is
      // cast to String for the name lookup, and a value that is neither fails with a wrapped
      // ClassCastException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getDcsManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getDcsManager().getObject((String)args[0]);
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
