/*
 * Passes the sole argument, cast to String, to the add-on manager's name lookup.
 */
package com.allevia.compatibility.pnutsfunctions.library;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the library add-on with the given name, or null.
 */
public class getLibraryByName extends PnutsFunctionEx
{
  public getLibraryByName()
  {
    super("getLibraryByName", new int[]{1}, "getLibraryByName(String name)");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // When defined rejects the argument count, undefined is given the arguments and the function
    // returns null without contacting the server.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      return getServer(ctx).getAddOnManager().getObject((String)args[0]);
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
