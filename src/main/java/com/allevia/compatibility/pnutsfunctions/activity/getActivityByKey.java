/*
 * Converts its one argument to a long with toLong and returns the add-on manager's lookup for that
 * key.
 */
package com.allevia.compatibility.pnutsfunctions.activity;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the activity add-on with the given key, or null.
 */
public class getActivityByKey extends PnutsFunctionEx
{
  public getActivityByKey()
  {
    super("getActivityByKey", new int[]{1}, "getActivityByKey(long key)");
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
      return getServer(ctx).getAddOnManager().getObject(toLong(args[0]));
    }
    catch (PnutsException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Failures in the conversion or the lookup, other than a PnutsException, are wrapped in a
      // PnutsException with the context.
      throw new PnutsException(e, ctx);
    }
  }
}
