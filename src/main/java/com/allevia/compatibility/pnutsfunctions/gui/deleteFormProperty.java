/*
 * Removes a named property from a form: either the form given as an argument or the one returned
 * by activeForm(ctx).
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Removes a property of the given form (or of the active form).
 */
public class deleteFormProperty extends PnutsFunctionEx
{
  public deleteFormProperty()
  {
    super("deleteFormProperty", new int[]{1, 2}, "deleteFormProperty(String name) || deleteFormProperty(Form form, String name)");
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
      // Two arguments mean (form, name). One argument is just the name, and the form is looked up
      // from the context.
      Form form = (args.length == 2) ? (Form)args[0] : activeForm(ctx);
      // The name is always the last argument, args[0] or args[1] by count.
      form.deleteProperty((String)args[args.length - 1]);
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
