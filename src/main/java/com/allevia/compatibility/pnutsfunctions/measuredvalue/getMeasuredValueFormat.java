/*
 * Builds a new MeasuredValueFormat on each call from a locale and the context's server.
 */
package com.allevia.compatibility.pnutsfunctions.measuredvalue;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a format for measured values in the given (or the current) locale.
 */
public class getMeasuredValueFormat extends PnutsFunctionEx
{
  public getMeasuredValueFormat()
  {
    super("getMeasuredValueFormat", new int[]{0, 1}, "getMeasuredValueFormat() || getMeasuredValueFormat(Locale locale)");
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
      // With one argument, that argument is cast to Locale; with none, currentLocale(ctx) is used.
      // A non-Locale argument fails the cast and is wrapped as a PnutsException.
      return new MeasuredValueFormat((args.length == 1) ? (Locale)args[0] : currentLocale(ctx), getServer(ctx));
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
