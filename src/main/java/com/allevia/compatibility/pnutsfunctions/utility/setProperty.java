/*
 * Script function that sets a named property on the current context's environment and returns
 * null.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setProperty extends PnutsFunctionEx
{
  public setProperty()
  {
    super("setProperty", new int[]{2}, "setProperty(String str, Object o)");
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
      // This test is also false when env is null, so a context without an environment falls
      // through to the FunctionNotSupportedException. That exception is already a PnutsException,
      // so the first catch rethrows it unwrapped.
      if (env instanceof Environment)
      {
        env.setProperty((String)args[0], args[1]);
        return null;
      }
      throw new PnutsException(new FunctionNotSupportedException("setProperty"), ctx);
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
