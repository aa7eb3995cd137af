/*
 * Runs the script attached to a named event of a named control, through the FormEnvironment of the
 * calling context, and returns whatever that script yields.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Runs the script of a control's event on the active form.
 */
public class runControlScript extends PnutsFunctionEx
{
  public runControlScript()
  {
    // Exactly two arguments are accepted: the control name, then the event name.
    super("runControlScript", new int[]{2}, "runControlScript(String controlName, String event)");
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
        throw new PnutsException(new FunctionNotSupportedException("runControlScript"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Both arguments are cast to String, so a non-string raises ClassCastException, which the
      // last catch wraps in a PnutsException. The calling context is passed on as well.
      return fenv.runControlScript(ctx, (String)args[0], (String)args[1]);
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
