/*
 * Hands a script function to the FormEnvironment's addGuiFunction, wrapped in a Runnable that
 * calls it later. The function, its arguments and a cloned context are captured when
 * runGuiFunction is called. The function's own result is dropped, and the script gets null back.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

/**
 * Runs a script function on the user interface thread.
 */
public class runGuiFunction extends PnutsFunctionEx
{
  public runGuiFunction()
  {
    super("runGuiFunction", new int[]{1, 2}, "runGuiFunction(PnutsFunction func [, Object[] args])");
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
        throw new PnutsException(new FunctionNotSupportedException("runGuiFunction"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Declared final so the anonymous Runnable below can capture it.
      final PnutsFunction f = (PnutsFunction)args[0];
      // With one argument the function is called with an empty argument array, so
      // runGuiFunction(f) calls f with no arguments. A second argument must be an Object array, or
      // the cast fails.
      final Object[] functionArgs = (args.length == 2) ? (Object[])args[1] : new Object[0];
      // The queued call uses a clone of ctx taken at this point, not ctx itself.
      final Context callContext = (Context)ctx.clone(false, true);
      fenv.addGuiFunction(new Runnable() {
        public void run()
        {
          f.call(functionArgs, callContext);
        }
      });
      return null;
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
