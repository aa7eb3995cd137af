/*
 * Script function that runs a caller-built user filter and returns whatever its exec produces.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.Filter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getFilteredUsers extends PnutsFunctionEx
{
  public getFilteredUsers()
  {
    super("getFilteredUsers", new int[]{1}, "getFilteredUsers(UserFilter filter)");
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
      // The first argument must be a Filter, or the cast fails and is wrapped in a PnutsException.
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
