/*
 * Script function that takes no arguments and returns a new UserGroupFilter bound to the server
 * from the script context. The filtered count, list and distinct-column functions take this filter
 * as their argument.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUserGroupFilter extends PnutsFunctionEx
{
  public createUserGroupFilter()
  {
    super("createUserGroupFilter", new int[]{0}, "createUserGroupFilter()");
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
      return new UserGroupFilter(getServer(ctx));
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
