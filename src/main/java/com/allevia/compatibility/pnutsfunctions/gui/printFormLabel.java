/*
 * Prints a given form after moving and resizing it from the arguments, then sends its native
 * component to FormPrinter.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Form;
import com.allevia.compatibility.ui.FormPrinter;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Prints a form as a label of the given size at the given offset.
 */
public class printFormLabel extends PnutsFunctionEx
{
  public printFormLabel()
  {
    super("printFormLabel", new int[]{6}, "printFormLabel(Form form, boolean useDefault, double width, double height, int x, int y)");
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
      Form form = (Form)args[0];
      form.setLocation(toInt(args[4]), toInt(args[5]));
      // Sizes are truncated toward zero by the int cast, so a width of 99.9 becomes 99.
      form.setSize((int)toDouble(args[2]), (int)toDouble(args[3]));
      // Nothing restores the old location or size, so the form keeps the new ones after printing.
      new FormPrinter((Component)form.getNativeComponent(), toBool(args[1])).print();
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
