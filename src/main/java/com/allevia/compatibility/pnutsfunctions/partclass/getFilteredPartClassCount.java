/*
 * Script function that takes one filter and returns how many part classes it matches, boxed as a
 * Long for the script.
 */
package com.allevia.compatibility.pnutsfunctions.partclass;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredPartClassCount extends PnutsFunctionEx
{
  public getFilteredPartClassCount()
  {
    super("getFilteredPartClassCount", new int[]{1}, "getFilteredPartClassCount(PartClassFilter filter)");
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
      // Any Filter subtype is accepted, not only a PartClassFilter; an argument of another type
      // fails the cast and ends as a PnutsException.
      return new Long(((Filter)args[0]).getCount());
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
