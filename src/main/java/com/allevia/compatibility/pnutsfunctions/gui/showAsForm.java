/*
 * Shows a form through the FormEnvironment's showAsForm, picking the overload by argument type,
 * and returns null.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows a form as the main form.
 */
public class showAsForm extends PnutsFunctionEx
{
  public showAsForm()
  {
    super("showAsForm", new int[]{1}, "showAsForm(Form form) || showAsForm(String name)");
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
        throw new PnutsException(new FunctionNotSupportedException("showAsForm"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Form objects go to one overload; everything else is cast to String for the name overload.
      // So showAsForm("Main") passes the name "Main", while an argument that is neither a Form nor
      // a String fails with ClassCastException.
      if (args[0] instanceof Form)
      {
        fenv.showAsForm((Form)args[0]);
      }
      else
      {
        fenv.showAsForm((String)args[0]);
      }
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
