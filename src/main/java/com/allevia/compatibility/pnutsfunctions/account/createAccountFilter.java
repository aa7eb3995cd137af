/*
 * Script function with no arguments that returns a new AccountFilter built on the context's
 * server, a fresh one on each call.
 */
package com.allevia.compatibility.pnutsfunctions.account;

import com.allevia.compatibility.client.AccountFilter;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class createAccountFilter extends PnutsFunctionEx
{
  public createAccountFilter()
  {
    super("createAccountFilter", new int[]{0}, "createAccountFilter()");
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
      // Scripts can pass the filter to getFilteredAccounts or getFilteredAccountCount.
      return new AccountFilter(getServer(ctx));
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
