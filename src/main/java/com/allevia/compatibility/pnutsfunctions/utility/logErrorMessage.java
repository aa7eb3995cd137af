/*
 * Passes a single message string to EventLog.writeError and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.core.eventlog.EventLog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Writes an error message to the application log.
 */
public class logErrorMessage extends PnutsFunctionEx
{
  public logErrorMessage()
  {
    super("logErrorMessage", new int[]{1}, "logErrorMessage(String message)");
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
      // The message is cast to String, so a number or other object fails with ClassCastException
      // instead of being converted; the catch wraps it for the script.
      EventLog.writeError((String)args[0]);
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
