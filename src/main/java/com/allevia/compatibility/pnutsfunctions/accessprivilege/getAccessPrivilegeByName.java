/*
 * Script function that looks up an access privilege by the String name in its one argument,
 * through the server's access privilege manager, and returns the result unchanged.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAccessPrivilegeByName extends PnutsFunctionEx
{
  public getAccessPrivilegeByName()
  {
    super("getAccessPrivilegeByName", new int[]{1}, "getAccessPrivilegeByName(String accessPrivilegeName)");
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
      // A non-String argument fails the cast and is rethrown wrapped in a PnutsException.
      return getServer(ctx).getAccessPrivilegeManager().getObject((String)args[0]);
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
