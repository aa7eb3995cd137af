/*
 * Shows an OK dialog from script through the form environment, with a caption and a message as its
 * two String arguments; it returns null.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

public class dialogOk extends PnutsFunctionEx
{
  public dialogOk()
  {
    super("dialogOk", new int[]{2}, "dialogOk(String caption, String message)");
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
      if (env instanceof FormEnvironment)
      {
        ((FormEnvironment)env).dialogOk((String)args[0], (String)args[1]);
        return null;
      }
      throw new PnutsException(new FunctionNotSupportedException("dialogOk"), ctx);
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
