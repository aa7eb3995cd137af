/*
 * Script function returning a Time for today in the default time zone, with the given hour, minute
 * and second and zero milliseconds.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import java.util.Calendar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a time of today at the given hour, minute and second.
 */
public class createTimeOfDay extends PnutsFunctionEx
{
  public createTimeOfDay()
  {
    super("createTimeOfDay", new int[]{3}, "createTimeOfDay(int hour, int minute, int second)");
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
      // Calendar.getInstance starts at the current moment, so the date stays today's while the
      // fields below replace the clock time.
      Calendar calendar = Calendar.getInstance();
      // HOUR_OF_DAY takes 0 to 23, and the Calendar is lenient by default, so out-of-range values
      // roll over; for example, minute 75 becomes 15 minutes past the next hour.
      calendar.set(Calendar.HOUR_OF_DAY, toInt(args[0]));
      calendar.set(Calendar.MINUTE, toInt(args[1]));
      calendar.set(Calendar.SECOND, toInt(args[2]));
      // Zeroing milliseconds makes two calls with equal arguments yield equal times.
      calendar.set(Calendar.MILLISECOND, 0);
      return new Time(calendar);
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
