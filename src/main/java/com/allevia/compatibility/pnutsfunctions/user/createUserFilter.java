/*
 * Script function that returns a new UserFilter bound to this context's server.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.client.UserFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUserFilter extends PnutsFunctionEx
{
  public createUserFilter()
  {
    super("createUserFilter", new int[]{0}, "createUserFilter()");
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
      // Each call builds a fresh filter. The script can pass it to getFilteredUsers,
      // getFilteredUserCount or getDistinctFilteredUserColumn.
      return new UserFilter(getServer(ctx));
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
