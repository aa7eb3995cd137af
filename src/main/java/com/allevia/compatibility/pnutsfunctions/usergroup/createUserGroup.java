/*
 * Script function that creates a user group from one name argument through the server's user group
 * manager and returns whatever the manager returns.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUserGroup extends PnutsFunctionEx
{
  public createUserGroup()
  {
    super("createUserGroup", new int[]{1}, "createUserGroup(String name)");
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
      // A non-String argument fails the cast with ClassCastException, which reaches the caller
      // wrapped in a PnutsException.
      return getServer(ctx).getUserGroupManager().createUserGroup((String)args[0]);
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
