/*
 * Script function with no arguments that returns the value of EventLog.getLogFolder unchanged,
 * without going through getServer as most functions here do.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.core.eventlog.EventLog;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the folder of the application log file.
 */
public class getApplicationLoggingFolder extends PnutsFunctionEx
{
  public getApplicationLoggingFolder()
  {
    super("getApplicationLoggingFolder", new int[]{0}, "getApplicationLoggingFolder()");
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
      // Whatever type getLogFolder returns reaches the script as is, and an exception it throws
      // arrives as a PnutsException.
      return EventLog.getLogFolder();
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
