/*
 * Sets a named property on a form from script. Unlike most of the functions around it, it does not
 * require a FormEnvironment.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Sets a property of the given form (or of the active form).
 */
public class setFormProperty extends PnutsFunctionEx
{
  public setFormProperty()
  {
    super("setFormProperty", new int[]{2, 3}, "setFormProperty(String name, Object value) || setFormProperty(Form form, String name, Object value)");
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
      // With three arguments the form is the first one; with two, activeForm supplies the form
      // from the context.
      Form form = (args.length == 3) ? (Form)args[0] : activeForm(ctx);
      // Name and value are read from the end so both call forms work: with two arguments they sit
      // at indices 0 and 1, with three at 1 and 2.
      form.setProperty((String)args[args.length - 2], args[args.length - 1]);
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
