/*
 * Writes one message string through EventLog.Write and returns null, where logErrorMessage uses
 * writeError instead.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.core.eventlog.EventLog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Writes a message to the application log.
 */
public class logInfoMessage extends PnutsFunctionEx
{
  public logInfoMessage()
  {
    super("logInfoMessage", new int[]{1}, "logInfoMessage(String message)");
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
      // As in logErrorMessage, a non-string argument fails the cast instead of being converted,
      // and it surfaces as a PnutsException.
      EventLog.Write((String)args[0]);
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
