/*
 * Returns the last response held by the script's Environment. When the context has no environment,
 * it fails with a FunctionNotSupportedException wrapped in a PnutsException.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getLastResponse extends PnutsFunctionEx
{
  public getLastResponse()
  {
    super("getLastResponse", new int[]{0}, "getLastResponse()");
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
      // env is already declared as Environment, so this test is false only when env is null and in
      // effect serves as the null check.
      if (env instanceof Environment)
      {
        return env.getLastResponse();
      }
      throw new PnutsException(new FunctionNotSupportedException("getLastResponse"), ctx);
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
