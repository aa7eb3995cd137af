/*
 * Shows the Swing color chooser over the FormEnvironment's host window and returns the chosen
 * color wrapped in the program's own Color type.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Color;

import javax.swing.JColorChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user choose a color; returns it or null when cancelled.
 */
public class selectColorDialog extends PnutsFunctionEx
{
  public selectColorDialog()
  {
    super("selectColorDialog", new int[]{1}, "selectColorDialog(Color color)");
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
        throw new PnutsException(new FunctionNotSupportedException("selectColorDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // Only a java.awt.Color argument is used as the starting color. Anything else, null
      // included, starts at white instead of failing.
      java.awt.Color initial = (args[0] instanceof java.awt.Color) ? (java.awt.Color)args[0] : java.awt.Color.white;
      // The AWT type is written out in full because Color in this file names the imported ui
      // class.
      java.awt.Color chosen = JColorChooser.showDialog(fenv.getHostEx(), "Color", initial);
      // showDialog returns null when the user cancels, and that null goes straight back to the
      // script; otherwise the AWT color is wrapped.
      return (chosen == null) ? null : new Color(chosen);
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
