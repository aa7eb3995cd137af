/*
 * Script function that deletes the user group passed as its first argument and returns the result
 * of the group's own delete call. An access privilege may be given as a second argument.
 */
package com.allevia.compatibility.pnutsfunctions.usergroup;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.UserGroup;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteUserGroup extends PnutsFunctionEx
{
  public deleteUserGroup()
  {
    super("deleteUserGroup", new int[]{1, 2}, "deleteUserGroup(UserGroup userGroup) || deleteUserGroup(UserGroup userGroup, AccessPrivilege accessPrivilege)");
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
      UserGroup object = (UserGroup)args[0];
      // With two arguments, the privilege goes to the three-argument delete. Both forms pass null
      // for the first two parameters.
      if (args.length == 2)
      {
        return object.delete(null, null, (AccessPrivilege)args[1]);
      }
      return object.delete(null, null);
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
