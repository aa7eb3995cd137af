/*
 * Script function that returns the result of running a newly built UserFilter.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllUsers extends PnutsFunctionEx
{
  public getAllUsers()
  {
    super("getAllUsers", new int[]{0}, "getAllUsers()");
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
      // exec runs on a filter nothing has changed, unlike getFilteredUsers, which runs the filter
      // the caller passes in.
      return new UserFilter(getServer(ctx)).exec();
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
