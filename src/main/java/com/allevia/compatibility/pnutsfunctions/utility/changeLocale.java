/*
 * Passes the Locale argument to a form environment's switchLocale and returns true. Scripts
 * running in any other environment get a PnutsException wrapping FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import java.util.Locale;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Switches the user interface to another locale.
 */
public class changeLocale extends PnutsFunctionEx
{
  public changeLocale()
  {
    super("changeLocale", new int[]{1}, "changeLocale(Locale locale)");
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
      Environment env = getEnvironment(ctx);
      // The type check comes before the cast, so a non-form environment gets an
      // unsupported-function error instead of a ClassCastException.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("changeLocale"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      fenv.switchLocale((Locale)args[0]);
      return Boolean.TRUE;
    }
    catch (PnutsException e)
    {
      // This catch keeps the PnutsException thrown above from being wrapped again by the general
      // Exception handler.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
