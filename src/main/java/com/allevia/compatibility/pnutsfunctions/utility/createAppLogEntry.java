/*
 * Script function that passes a message and its source to the server's utility manager, which
 * writes the log entry; it returns null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Writes an entry into the application log on the server.
 */
public class createAppLogEntry extends PnutsFunctionEx
{
  public createAppLogEntry()
  {
    super("createAppLogEntry", new int[]{2}, "createAppLogEntry(String message, String source)");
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
      // Both arguments are cast to String, so a non-string argument raises ClassCastException,
      // which the second catch wraps in a PnutsException with the context.
      getServer(ctx).getUtilityManager().createAppLogEntry((String)args[0], (String)args[1], null);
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
