/*
 * Casts its argument to Response and returns the result of that response's getFirstErrorMessage().
 */
package com.allevia.compatibility.pnutsfunctions.messages;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the localized text of the first error of a response ("OK" when it has none).
 */
public class getFirstLocalizedErrorMessage extends PnutsFunctionEx
{
  public getFirstLocalizedErrorMessage()
  {
    super("getFirstLocalizedErrorMessage", new int[]{1}, "getFirstLocalizedErrorMessage(Response response)");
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
      // The localization and the text for a response without errors both come from
      // Response.getFirstErrorMessage; this function adds only the cast and the exception
      // wrapping.
      return ((Response)args[0]).getFirstErrorMessage();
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
