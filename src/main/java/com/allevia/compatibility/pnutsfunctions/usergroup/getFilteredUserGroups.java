/*
 * Script function that runs the filter given as its only argument and returns the result of its
 * exec call unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUserGroups extends PnutsFunctionEx
{
  public getFilteredUserGroups()
  {
    super("getFilteredUserGroups", new int[]{1}, "getFilteredUserGroups(UserGroupFilter filter)");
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
      // Nothing is kept between calls here, so each call executes the filter again. A non-Filter
      // argument fails the cast and is wrapped.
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
