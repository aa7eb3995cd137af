/*
 * Script function with no arguments that returns the result of ManagerSupport.createAccount,
 * called with null as its first argument and the context's server as its second.
 */
package com.allevia.compatibility.pnutsfunctions.account;

import com.allevia.compatibility.client.ManagerSupport;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createAccount extends PnutsFunctionEx
{
  public createAccount()
  {
    super("createAccount", new int[]{0}, "createAccount()");
  }

  protected Object exec(Object[] args, Context ctx)
  {
    // An argument count that defined rejects goes to undefined, and null is returned without
    // creating anything.
    if (!defined(args.length))
    {
      undefined(args, ctx);
      return null;
    }

    try
    {
      return ManagerSupport.createAccount(null, getServer(ctx));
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
