/*
 * Hands a list of attribute names to a Filter object and returns whatever its getArrayData
 * produces.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the values of the attributes for the objects the filter finds.
 */
public class getFilteredArrayData extends PnutsFunctionEx
{
  public getFilteredArrayData()
  {
    super("getFilteredArrayData", new int[]{2}, "getFilteredArrayData(String[] attributes, Filter filter)");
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
      // The second argument is the filter that receives the call and the first is its argument; a
      // wrong type in either slot fails the cast and reaches the script as a PnutsException.
      return ((Filter)args[1]).getArrayData((String[])args[0]);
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
