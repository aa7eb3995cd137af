/*
 * Script function that deletes the AccessPrivilege given as its first argument by calling its
 * delete method with two null arguments, and returns the result of delete.
 */
package com.allevia.compatibility.pnutsfunctions.accessprivilege;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class deleteAccessPrivilege extends PnutsFunctionEx
{
  public deleteAccessPrivilege()
  {
    super("deleteAccessPrivilege", new int[]{1}, "deleteAccessPrivilege(AccessPrivilege accessPrivilege)");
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
      AccessPrivilege object = (AccessPrivilege)args[0];
      // When a second argument is present, it is cast to AccessPrivilege and passed to delete as a
      // third argument.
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
