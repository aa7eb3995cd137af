/*
 * Script function that returns the long date text of its one argument, which must be a Time;
 * Time.formatLongDate sets the format.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Formats a time as a long date.
 */
public class formatLongDate extends PnutsFunctionEx
{
  public formatLongDate()
  {
    super("formatLongDate", new int[]{1}, "formatLongDate(Time time)");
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
      return ((Time)args[0]).formatLongDate();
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
