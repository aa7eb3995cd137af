/*
 * Script function that fetches the list for a filter with object source 3, then passes it to
 * historical with the name, key 0, the revision and a true flag.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.AccessPrivilegeFilter;
import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalAccessPrivilegeByName extends PnutsFunctionEx
{
  public getHistoricalAccessPrivilegeByName()
  {
    super("getHistoricalAccessPrivilegeByName", new int[]{2}, "getHistoricalAccessPrivilegeByName(String name, String revision)");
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
      // The name is given and the key is 0, the reverse of getHistoricalAccessPrivilegeByKey,
      // which passes a null name and the key.
      return historical(found, (String)args[0], 0, (String)args[1], true);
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
