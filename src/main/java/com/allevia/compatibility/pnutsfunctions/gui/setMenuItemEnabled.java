/*
 * Enables or disables menu items through the FormEnvironment. It takes the items as a script array
 * of strings and a boolean flag.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class setMenuItemEnabled extends PnutsFunctionEx
{
  public setMenuItemEnabled()
  {
    super("setMenuItemEnabled", new int[]{2}, "setMenuItemEnabled(String[] strArr, boolean b)");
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
      // The first argument must be an Object array: it is viewed as a list with Arrays.asList and
      // passed through toStringArray. A non-array fails the cast and is wrapped below. The flag
      // goes through toBool.
      if (env instanceof FormEnvironment)
      {
        ((FormEnvironment)env).setMenuItemEnabled(toStringArray(java.util.Arrays.asList((Object[])args[0])), toBool(args[1]));
        return null;
      }
      // Reached only when the environment is not a FormEnvironment.
      throw new PnutsException(new FunctionNotSupportedException("setMenuItemEnabled"), ctx);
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
