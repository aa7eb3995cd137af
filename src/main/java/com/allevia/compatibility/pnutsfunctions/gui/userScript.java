/*
 * Runs a named user script through the FormEnvironment, with or without one extra argument, and
 * returns its result.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Runs a user script (subroutine) of the environment.
 */
public class userScript extends PnutsFunctionEx
{
  public userScript()
  {
    super("userScript", new int[]{1, 2}, "userScript(String name) || userScript(String name, Object arg)");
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
        throw new PnutsException(new FunctionNotSupportedException("userScript"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Two arguments select the overload that also passes args[1], which may be any object; with
      // one argument only the name is sent. The name is cast to String either way, and the calling
      // context is passed first.
      if (args.length == 2)
      {
        return fenv.userScript(ctx, (String)args[0], args[1]);
      }
      return fenv.userScript(ctx, (String)args[0]);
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
