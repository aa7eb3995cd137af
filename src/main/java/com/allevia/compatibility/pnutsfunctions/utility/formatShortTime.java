/*
 * Script function that returns the short time text of its one argument, which must be a Time;
 * Time.formatShortTime sets the format.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Formats a time as a short time.
 */
public class formatShortTime extends PnutsFunctionEx
{
  public formatShortTime()
  {
    super("formatShortTime", new int[]{1}, "formatShortTime(Time time)");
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
      // A non-Time argument throws ClassCastException and a null one NullPointerException; both
      // come back as PnutsException with the context.
      return ((Time)args[0]).formatShortTime();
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
