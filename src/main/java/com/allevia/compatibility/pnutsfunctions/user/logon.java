/*
 * Script function that logs on through the script's environment with a user name and password,
 * plus a flag in the three-argument form, and returns the environment's result.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class logon extends PnutsFunctionEx
{
  public logon()
  {
    super("logon", new int[]{2, 3}, "logon(String username, String password) || logon(String username, String password, boolean flag)");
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
      // Both branches test env for null by way of instanceof and choose the logon overload by the
      // argument count.
      if (env instanceof Environment && args.length == 2)
      {
        return env.logon((String)args[0], (String)args[1]);
      }
      // The third argument is converted by toBool before being passed to the three-argument logon.
      if (env instanceof Environment && args.length == 3)
      {
        return env.logon((String)args[0], (String)args[1], toBool(args[2]));
      }
      // Reached when getEnvironment returns null, or when args.length is neither 2 nor 3.
      throw new PnutsException(new FunctionNotSupportedException("logon"), ctx);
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
