/*
 * Script function that runs the filter given as its only argument and returns the result of its
 * exec unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.list;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredLists extends PnutsFunctionEx
{
  public getFilteredLists()
  {
    super("getFilteredLists", new int[]{1}, "getFilteredLists(ListFilter filter)");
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
      // Only the Filter supertype is required. A null argument passes the cast but fails on exec
      // with a NullPointerException, which is wrapped as a PnutsException.
      return ((Filter)args[0]).exec();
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
