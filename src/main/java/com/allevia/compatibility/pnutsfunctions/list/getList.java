/*
 * Script function that looks up a list by name through the server's list manager.
 */
package com.allevia.compatibility.pnutsfunctions.list;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the list of the given name, or null.
 */
public class getList extends PnutsFunctionEx
{
  public getList()
  {
    super("getList", new int[]{1}, "getList(String name)");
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
      // Unlike deleteList, a missing name is not treated as an error here; the manager's getObject
      // result is handed to the script as it is.
      return getServer(ctx).getListManager().getObject((String)args[0]);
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
