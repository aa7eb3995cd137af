/*
 * Script function that asks the server's list manager to create a list under the given name and
 * returns whatever createList returns.
 */
package com.allevia.compatibility.pnutsfunctions.list;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createDsList extends PnutsFunctionEx
{
  public createDsList()
  {
    super("createDsList", new int[]{1}, "createDsList(String name)");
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
      // The single argument is cast to String, so a value of another type ends in a
      // ClassCastException that is wrapped as a PnutsException.
      return getServer(ctx).getListManager().createList((String)args[0]);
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
