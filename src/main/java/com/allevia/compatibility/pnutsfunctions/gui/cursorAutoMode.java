/*
 * Lets a script switch the form environment's automatic cursor mode on or off with one boolean
 * argument. Other environments get FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Turns the automatic wait cursor during scripts on or off.
 */
public class cursorAutoMode extends PnutsFunctionEx
{
  public cursorAutoMode()
  {
    super("cursorAutoMode", new int[]{1}, "cursorAutoMode(boolean on)");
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
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("cursorAutoMode"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // The argument goes through toBool before setCursorAutoMode, so the environment receives a
      // primitive boolean whatever value the script passed.
      fenv.setCursorAutoMode(toBool(args[0]));
      return null;
    }
    catch (PnutsException e)
    {
      // A PnutsException, including the not-supported one thrown above, is rethrown unchanged;
      // only other exceptions are wrapped with ctx.
      throw e;
    }
    catch (Exception e)
    {
      throw new PnutsException(e, ctx);
    }
  }
}
