/*
 * Script function that logs off through the script's environment and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class logoff extends PnutsFunctionEx
{
  public logoff()
  {
    super("logoff", new int[]{0}, "logoff()");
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
      // Because env is declared as Environment, this test is false only when getEnvironment
      // returns null. That case reaches the FunctionNotSupportedException below.
      if (env instanceof Environment)
      {
        env.logoff();
        return null;
      }
      // Rethrown unchanged by the first catch, so it is not wrapped a second time.
      throw new PnutsException(new FunctionNotSupportedException("logoff"), ctx);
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
