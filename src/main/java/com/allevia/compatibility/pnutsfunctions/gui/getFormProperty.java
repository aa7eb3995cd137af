/*
 * Reads one named property from a form for scripts; the argument order puts the form first, unlike
 * the control getters, which take it second.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns a property of the given form (or of the active form).
 */
public class getFormProperty extends PnutsFunctionEx
{
  public getFormProperty()
  {
    super("getFormProperty", new int[]{1, 2}, "getFormProperty(String name) || getFormProperty(Form form, String name)");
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
      Form form = (args.length == 2) ? (Form)args[0] : activeForm(ctx);
      // The name is always the last argument, so args[0] with one argument and args[1] with two.
      return form.getProperty((String)args[args.length - 1]);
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
