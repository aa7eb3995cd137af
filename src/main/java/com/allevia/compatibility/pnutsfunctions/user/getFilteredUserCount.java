/*
 * Script function that returns how many users a caller-built filter selects.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUserCount extends PnutsFunctionEx
{
  public getFilteredUserCount()
  {
    super("getFilteredUserCount", new int[]{1}, "getFilteredUserCount(UserFilter filter)");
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
      // The count is boxed as a Long, so the script receives an object value whatever getCount
      // returns.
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
