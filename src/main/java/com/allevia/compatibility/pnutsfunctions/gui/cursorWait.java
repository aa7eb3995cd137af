/*
 * Shows the wait cursor from script via the form environment's showWaitCursor; cursorDefault is
 * the call that shows the default cursor again. It takes no arguments and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows the wait cursor.
 */
public class cursorWait extends PnutsFunctionEx
{
  public cursorWait()
  {
    super("cursorWait", new int[]{0}, "cursorWait()");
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
      // Outside a FormEnvironment the call throws FunctionNotSupportedException naming cursorWait.
      // Because that is a PnutsException, the first catch rethrows it without adding another
      // wrapper.
      if (!(env instanceof FormEnvironment))
      {
        throw new PnutsException(new FunctionNotSupportedException("cursorWait"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      fenv.showWaitCursor();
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
