/*
 * Looks up a named control for a Pnuts script and returns it only if it is a ResourceRouteEditor.
 * exec takes the form from the second argument or, with one argument, from the active form of a
 * FormEnvironment, then searches it with findNamedControl.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.CComponent;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.controls.ResourceRouteEditor;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the ResourceRouteEditor control of the given name on the given form or the active form, or null.
 */
public class getResourceRouteEditor extends PnutsFunctionEx
{
  public getResourceRouteEditor()
  {
    super("getResourceRouteEditor", new int[]{1, 2}, "getResourceRouteEditor(String name) || getResourceRouteEditor(String name, Form form)");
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
      Form form = null;
      if (args.length == 2)
      {
        form = (Form)args[1];
      }
      else
      {
        Environment env = getEnvironment(ctx);
        if (env instanceof FormEnvironment)
        {
          form = ((FormEnvironment)env).getActiveForm(ctx);
        }
      }
      // Reached with one argument outside a FormEnvironment, with no active form, or with null
      // passed as the form.
      if (form == null)
      {
        throw new PnutsException("getResourceRouteEditor: no form is open", ctx);
      }
      CComponent control = form.findNamedControl((String)args[0]);
      // An unknown name and a control of another type both yield null.
      return (control instanceof ResourceRouteEditor) ? control : null;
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
