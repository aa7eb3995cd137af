/*
 * Script function that asks the user manager to create a user with the given name and returns its
 * result.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createUser extends PnutsFunctionEx
{
  public createUser()
  {
    super("createUser", new int[]{1}, "createUser(String name)");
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
      // The name is cast to String, so passing any other type raises a ClassCastException, which
      // is wrapped in a PnutsException.
      return getServer(ctx).getUserManager().createUser((String)args[0]);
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
