/*
 * Shows a preview image of the active form through previewChart.preview, which paints the form's
 * native component into an image and displays it in a dialog. Outside a FormEnvironment a wrapped
 * FunctionNotSupportedException is thrown.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows how the active form will print, as an image in a dialog.
 */
public class previewForm extends PnutsFunctionEx
{
  public previewForm()
  {
    super("previewForm", new int[]{1}, "previewForm(boolean useDefault)");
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
        throw new PnutsException(new FunctionNotSupportedException("previewForm"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // With no active form, getActiveForm's null result makes this line throw a
      // NullPointerException, which the handler below wraps in a PnutsException.
      previewChart.preview((java.awt.Component)fenv.getActiveForm(ctx).getNativeComponent());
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
