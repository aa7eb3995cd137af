/*
 * Script function with no arguments that builds an AccountFilter on the context's server and runs
 * it at once, returning the result.
 */
package com.allevia.compatibility.pnutsfunctions.account;

import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getAllAccounts extends PnutsFunctionEx
{
  public getAllAccounts()
  {
    super("getAllAccounts", new int[]{0}, "getAllAccounts()");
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
      // No conditions are set on the filter before exec, so the result is whatever an unconfigured
      // AccountFilter yields.
      return new AccountFilter(getServer(ctx)).exec();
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
