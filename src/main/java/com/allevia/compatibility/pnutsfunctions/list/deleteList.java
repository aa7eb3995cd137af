/*
 * Script function that resolves a list, either from a DsList argument or by looking its name up in
 * the server's list manager, and then deletes it. An access privilege is passed through when a
 * second argument is given.
 */
package com.allevia.compatibility.pnutsfunctions.list;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.DsList;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Deletes a list (given or by name) and returns the response.
 */
public class deleteList extends PnutsFunctionEx
{
  public deleteList()
  {
    super("deleteList", new int[]{1, 2}, "deleteList(DsList list [, AccessPrivilege privilege]) || deleteList(String listName [, AccessPrivilege privilege])");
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
      // Any first argument that is not a DsList is cast to String and looked up by name.
      DsList list = (args[0] instanceof DsList) ? (DsList)args[0] : (DsList)getServer(ctx).getListManager().getObject((String)args[0]);
      if (list == null)
      {
        // An unknown name raises a script error that names the missing list, rather than returning
        // null.
        throw new PnutsException("No list named " + args[0], ctx);
      }
      if (args.length == 2)
      {
        return list.delete(null, null, (AccessPrivilege)args[1]);
      }
      return list.delete(null, null);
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
