/*
 * Wraps a script function, the calling context and the Environment in a FunctionInfo, then builds
 * a FunctionThread with the call arguments. It hands that thread to the environment's assign and
 * returns the same thread object to the script.
 */
package com.allevia.compatibility.pnutsfunctions.utility;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionInfo;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.FunctionThread;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

/**
 * Runs a script function on the environment's function thread pool and returns the FunctionThread.
 */
public class runFunctionThread extends PnutsFunctionEx
{
  public runFunctionThread()
  {
    super("runFunctionThread", new int[]{1, 2}, "runFunctionThread(PnutsFunction func [, Object[] args])");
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
      // Without an environment there is nothing to assign the thread to, so the call fails with a
      // wrapped FunctionNotSupportedException.
      if (env == null)
      {
        throw new PnutsException(new FunctionNotSupportedException("runFunctionThread"), ctx);
      }
      // A missing second argument becomes an empty array; a second argument that is not an
      // Object[] fails the cast and is wrapped below.
      FunctionThread thread = new FunctionThread(new FunctionInfo((PnutsFunction)args[0], ctx, env), (args.length == 2) ? (Object[])args[1] : new Object[0]);
      env.assign(thread);
      // The thread is returned after assign, so the script keeps a handle to the same object the
      // environment received.
      return thread;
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
