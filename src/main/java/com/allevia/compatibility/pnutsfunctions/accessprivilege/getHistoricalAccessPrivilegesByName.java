/*
 * Script function that fetches the list for a filter with object source 3 and passes it to
 * historical with the name, key 0, no revision and a false flag, returning historical's result.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns all historical AccessPrivilege objects of the given name.
 */
public class getHistoricalAccessPrivilegesByName extends PnutsFunctionEx
{
  public getHistoricalAccessPrivilegesByName()
  {
    super("getHistoricalAccessPrivilegesByName", new int[]{1}, "getHistoricalAccessPrivilegesByName(String name)");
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
      AccessPrivilegeFilter filter = new AccessPrivilegeFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getAccessPrivilegeManager().getObjects(filter);
      // This differs from getHistoricalAccessPrivilegeByName only in the null revision and the
      // false last argument, so the one-argument form needs no revision.
      return historical(found, (String)args[0], 0, null, false);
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
