/*
 * Script function that turns a Time into text, by its own toString with one argument or with a
 * SimpleDateFormat pattern in the current locale with two.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import java.text.SimpleDateFormat;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Formats a time, with a SimpleDateFormat pattern when given.
 */
public class formatTime extends PnutsFunctionEx
{
  public formatTime()
  {
    super("formatTime", new int[]{1, 2}, "formatTime(Time time) || formatTime(Time time, String pattern)");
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
      Time time = (Time)args[0];
      if (args.length == 1)
      {
        return time.toString();
      }
      // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException, which is wrapped
      // below.
      SimpleDateFormat format = new SimpleDateFormat((String)args[1], currentLocale(ctx));
      // The formatter takes the Time's own time zone, so the fields print as the Time's calendar
      // holds them, not shifted to the default zone; for example, pattern "HH:mm" on a 14:05 Time
      // gives "14:05".
      format.setTimeZone(time.getCalendar().getTimeZone());
      return format.format(time.getCalendar().getTime());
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
