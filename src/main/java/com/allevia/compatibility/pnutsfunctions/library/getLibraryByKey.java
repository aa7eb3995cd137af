/*
 * Converts the sole argument with toLong and returns the add-on manager's object for that key.
 */
package com.allevia.compatibility.pnutsfunctions.library;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the library add-on with the given key, or null.
 */
public class getLibraryByKey extends PnutsFunctionEx
{
  public getLibraryByKey()
  {
    super("getLibraryByKey", new int[]{1}, "getLibraryByKey(long key)");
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
      // Any exception from toLong or the manager reaches the script as a PnutsException, left
      // unwrapped if it already is one.
      return getServer(ctx).getAddOnManager().getObject(toLong(args[0]));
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
