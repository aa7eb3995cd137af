/*
 * Script function that returns the current crew from the form environment, and fails with
 * FunctionNotSupportedException in any other environment.
 */
package com.allevia.compatibility.pnutsfunctions.user;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class getCurrentCrew extends PnutsFunctionEx
{
  public getCurrentCrew()
  {
    super("getCurrentCrew", new int[]{0}, "getCurrentCrew()");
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
      // The test is false for other environment types and for a null environment. Both cases reach
      // the throw below.
      if (env instanceof FormEnvironment)
      {
        return ((FormEnvironment)env).getCurrentCrew();
      }
      // Wrapped here so the script gets a PnutsException. The first catch passes it on without
      // wrapping it again.
      throw new PnutsException(new FunctionNotSupportedException("getCurrentCrew"), ctx);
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
