/*
 * Script function that returns the short date text of its one argument, which must be a Time;
 * Time.formatShortDate sets the format.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Formats a time as a short date.
 */
public class formatShortDate extends PnutsFunctionEx
{
  public formatShortDate()
  {
    super("formatShortDate", new int[]{1}, "formatShortDate(Time time)");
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
      return ((Time)args[0]).formatShortDate();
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
