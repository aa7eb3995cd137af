/*
 * Script function that builds a Time from zero, one, three or six arguments: the current moment, a
 * text to parse, a date, or a date with a time of day.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a time: now, parsed from text, or from its parts.
 */
public class createTime extends PnutsFunctionEx
{
  public createTime()
  {
    super("createTime", new int[]{0, 1, 3, 6}, "createTime() || createTime(String time) || createTime(int year, int month, int day) || createTime(int year, int month, int day, int hour, int minute, int second)");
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
      // The argument count selects the Time constructor, and toInt converts each numeric part.
      switch (args.length)
      {
        case 0: return new Time();
        case 1: return new Time((String)args[0]);
        case 3: return new Time(toInt(args[0]), toInt(args[1]), toInt(args[2]));
        // default serves the six-argument form, passing year, month, day, hour, minute and second
        // in that order from args[0] to args[5].
        default: return new Time(toInt(args[0]), toInt(args[1]), toInt(args[2]), toInt(args[3]), toInt(args[4]), toInt(args[5]));
      }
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
