/*
 * Shows or hides the whole status bar through the FormEnvironment, using toBool on the single
 * argument.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setStatusBarVisible extends PnutsFunctionEx
{
  public setStatusBarVisible()
  {
    super("setStatusBarVisible", new int[]{1}, "setStatusBarVisible(boolean b)");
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
      // Same reversed shape as setFormTitle: success returns early. Any other environment falls
      // through to the unsupported-function error, which the first catch rethrows unchanged.
      if (env instanceof FormEnvironment)
      {
        ((FormEnvironment)env).setStatusBarVisible(toBool(args[0]));
        return null;
      }
      throw new PnutsException(new FunctionNotSupportedException("setStatusBarVisible"), ctx);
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
