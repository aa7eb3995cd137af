/*
 * Script function that looks up a historical user group by name and revision. It loads the user
 * groups that a filter with object source 3 finds and hands them to the inherited historical
 * helper.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.client.Keyed;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.client.UserGroupFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.List;
import java.util.Vector;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getHistoricalUserGroupByName extends PnutsFunctionEx
{
  public getHistoricalUserGroupByName()
  {
    super("getHistoricalUserGroupByName", new int[]{2}, "getHistoricalUserGroupByName(String name, String revision)");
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
      UserGroupFilter filter = new UserGroupFilter(getServer(ctx));
      filter.setObjectSource((short) 3);
      List found = getServer(ctx).getUserGroupManager().getObjects(filter);
      // The key slot gets 0 and the flag is true, the same flag the by-key variant passes. The
      // plural by-name variant passes false and no revision.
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
