/*
 * Script function that builds a Response: with one argument it stores that value as the result,
 * and with two or three it adds one Error built from a message id, its arguments and, for three, a
 * message pack.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.client.Error;
import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a response holding a result, or an error of the given message id.
 */
public class createResponseObject extends PnutsFunctionEx
{
  public createResponseObject()
  {
    super("createResponseObject", new int[]{1, 2, 3}, "createResponseObject(Object result) || createResponseObject(String messageId, String[] arguments) || createResponseObject(String messagePack, String messageId, String[] arguments)");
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
      Response response = new Response();
      // The argument count alone picks the form, so a one-argument call holding a String is still
      // stored as a result, not read as an error id.
      if (args.length == 1)
      {
        response.setResult(args[0]);
      }
      else if (args.length == 2)
      {
        // Two arguments: (messageId, arguments), and the arguments must be a String array or the
        // cast fails.
        response.addError(new Error((String)args[0], (String[])args[1], getServer(ctx)));
      }
      else
      {
        // Three arguments, the last form in the usage text: (messagePack, messageId, arguments).
        response.addError(new Error((String)args[0], (String)args[1], (String[])args[2], getServer(ctx)));
      }
      return response;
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
