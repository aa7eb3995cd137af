/*
 * Script function that casts its one argument to String and returns the account manager's lookup
 * result for that name.
 */
package com.allevia.compatibility.pnutsfunctions.account;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAccountByName extends PnutsFunctionEx
{
  public getAccountByName()
  {
    super("getAccountByName", new int[]{1}, "getAccountByName(String name)");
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
      // A non-String argument causes a ClassCastException, which is wrapped in a PnutsException.
      return getServer(ctx).getAccountManager().getObject((String)args[0]);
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
