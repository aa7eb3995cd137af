/*
 * Script function that parses text with a caller-given SimpleDateFormat pattern in the context's
 * locale. It wraps the result in a Time built from a Calendar set to the parsed instant.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Parses a time with a SimpleDateFormat pattern.
 */
public class stringToTime extends PnutsFunctionEx
{
  public stringToTime()
  {
    super("stringToTime", new int[]{2}, "stringToTime(String text, String pattern)");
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
      SimpleDateFormat format = new SimpleDateFormat((String)args[1], currentLocale(ctx));
      Calendar calendar = Calendar.getInstance();
      // DateFormat.parse(String) reads from the start of the text and may leave trailing text
      // unused. Text it cannot parse throws ParseException, which the generic catch wraps.
      calendar.setTime(format.parse((String)args[0]));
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
