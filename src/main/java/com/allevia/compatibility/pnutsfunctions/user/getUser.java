/*
 * Script function that looks up a user either by numeric key or by name.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getUser extends PnutsFunctionEx
{
  public getUser()
  {
    super("getUser", new int[]{1}, "getUser(String name)");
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
      // Numbers go to the long-key lookup through toLong. Anything else is cast to String, so
      // another type fails with a ClassCastException.
      if (args[0] instanceof Number)
      {
        return getServer(ctx).getUserManager().getObject(toLong(args[0]));
      }
      return getServer(ctx).getUserManager().getObject((String)args[0]);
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
