package com.allevia.compatibility.pnutsfunctions.web;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.pnuts.SessionEnvironment;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;
import pnuts.lang.PnutsFunction;

/**
 * Queues a script function on the session to run later rather than calling it now. It always
 * returns null.
 */
public class runGuiFunction extends PnutsFunctionEx {
  public runGuiFunction() {
    super("runGuiFunction", new int[] {1, 2},
          "runGuiFunction(PnutsFunction func [, Object[] args])");
  }

  protected Object exec(Object[] args, Context context) {
    if (!defined(args.length)) {
      undefined(args, context);
      return null;
    }
    try {
      Environment e = getEnvironment(context);
      // Outside a SessionEnvironment, nothing is queued and the call quietly returns null.
      if (e instanceof SessionEnvironment) {
        PnutsFunction f = (PnutsFunction)args[0];
        // With no second argument, the function is called with an empty argument array, not null.
        Object[] functionArgs = new Object[0];
        if (args.length == 2) {
          functionArgs = (Object[])args[1];
        }
        FunctionRunnable fr = new FunctionRunnable(f, context, functionArgs);
        ( (SessionEnvironment)e).addGuiFunction(fr);
      }
      return null;
    }
    catch (Exception ex) {
      throw new PnutsException(ex, context);
    }
  }

  /**
   * Holds the function, its context and its arguments until the session runs it.
   */
  class FunctionRunnable implements Runnable {
    PnutsFunction func;
    Context context;
    Object[] args;

    public FunctionRunnable(PnutsFunction f, Object[] _args) {
      // Without a caller context, a fresh Context is created for the deferred call.
      this(f, new Context(), _args);
    }

    public FunctionRunnable(PnutsFunction f, Context c, Object[] _args) {
      this.func = f;
      this.context = c;
      this.args = _args;
    }

    public void run() {
      // Each run uses a clone of the stored context, so repeated runs do not share state through
      // it.
      func.call(args, (Context)context.clone(false, true));
    }
  }

}
