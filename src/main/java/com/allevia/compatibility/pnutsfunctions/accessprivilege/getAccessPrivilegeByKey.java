/*
 * Script function that converts its one argument to a long with toLong and looks up the access
 * privilege with that key through the server's access privilege manager.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAccessPrivilegeByKey extends PnutsFunctionEx
{
  public getAccessPrivilegeByKey()
  {
    super("getAccessPrivilegeByKey", new int[]{1}, "getAccessPrivilegeByKey(long accessPrivilegeKey)");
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
      // The manager's result is returned unchanged.
      return getServer(ctx).getAccessPrivilegeManager().getObject(toLong(args[0]));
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
