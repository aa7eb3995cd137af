/*
 * Returns the count reported by the filter passed in, boxed as a Long for the script.
 */
package com.allevia.compatibility.pnutsfunctions.at;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredATDefinitionCount extends PnutsFunctionEx
{
  public getFilteredATDefinitionCount()
  {
    super("getFilteredATDefinitionCount", new int[]{1}, "getFilteredATDefinitionCount(ATDefinitionFilter filter)");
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
      // The argument is cast only to Filter, so any Filter type is accepted, not just the
      // ATDefinitionFilter the usage text names. A non-filter argument fails the cast and is
      // rethrown as a PnutsException.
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
