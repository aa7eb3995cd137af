/*
 * Script function that returns the user the user manager reports as current.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentUser extends PnutsFunctionEx
{
  public getCurrentUser()
  {
    super("getCurrentUser", new int[]{0}, "getCurrentUser()");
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
      // The value is returned as getCurrentUser gives it, with no check for null.
      return getServer(ctx).getUserManager().getCurrentUser();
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
