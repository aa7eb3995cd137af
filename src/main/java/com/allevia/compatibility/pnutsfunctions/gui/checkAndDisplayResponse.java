/*
 * Lets scripts show the errors of a server response through the form environment, with an optional
 * message and bold font. The one-, two- and three-argument forms are told apart by count alone.
 * Outside a form environment the call fails with FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.client.Response;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.awt.Font;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the errors of a server response (if it has any) with an optional message.
 */
public class checkAndDisplayResponse extends PnutsFunctionEx
{
  public checkAndDisplayResponse()
  {
    super("checkAndDisplayResponse", new int[]{1, 2, 3}, "checkAndDisplayResponse(Response response) || checkAndDisplayResponse(String message, Response response) || checkAndDisplayResponse(String message, Font boldFont, Response response)");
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
      Environment env = getEnvironment(ctx);
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("checkAndDisplayResponse"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The message is the first argument whenever there are two or three; with one argument it is
      // null.
      String message = (args.length > 1) ? (String)args[0] : null;
      Font font = (args.length == 3) ? (Font)args[1] : null;
      // The response is always the last argument: args[0], args[1] or args[2] by count. The font
      // is taken only with three arguments, e.g. ("Saved", font, r) gives message "Saved", font
      // font and response r.
      fenv.checkAndDisplayResponse(message, font, (Response)args[args.length - 1]);
      return null;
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
