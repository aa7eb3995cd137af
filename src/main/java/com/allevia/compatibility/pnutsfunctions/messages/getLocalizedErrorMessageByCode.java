/*
 * Builds a short-lived Error object for the given code and returns its localized message text.
 */
package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the localized text of a system error code.
 */
public class getLocalizedErrorMessageByCode extends PnutsFunctionEx
{
  public getLocalizedErrorMessageByCode()
  {
    super("getLocalizedErrorMessageByCode", new int[]{1}, "getLocalizedErrorMessageByCode(String code)");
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
      // Error here is the imported client class, not java.lang.Error. It is given the code, an
      // empty String array as its arguments, and the context's server.
      return new Error((String)args[0], new String[0], getServer(ctx)).getLocalizedErrorMessage();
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
