/*
 * Casts its one argument to String and returns the add-on manager's lookup for that name.
 */
package com.allevia.compatibility.pnutsfunctions.activity;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the activity add-on with the given name, or null.
 */
public class getActivityByName extends PnutsFunctionEx
{
  public getActivityByName()
  {
    super("getActivityByName", new int[]{1}, "getActivityByName(String name)");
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
      // A number or any other non-String argument fails this cast, and the ClassCastException is
      // wrapped in a PnutsException.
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
