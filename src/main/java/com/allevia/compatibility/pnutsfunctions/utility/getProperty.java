/*
 * Reads a named property from the script's Environment and returns it. Without an environment it
 * raises a FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getProperty extends PnutsFunctionEx
{
  public getProperty()
  {
    super("getProperty", new int[]{1}, "getProperty(String name)");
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
      // Because env is typed Environment, this instanceof test fails only when getEnvironment
      // returned null. The name must be a String, or the cast on the next line fails.
      if (env instanceof Environment)
      {
        return env.getProperty((String)args[0]);
      }
      throw new PnutsException(new FunctionNotSupportedException("getProperty"), ctx);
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
