/*
 * Opens a Swing open-file chooser over the host of the FormEnvironment and returns the absolute
 * path of the chosen file. Other environments get a wrapped FunctionNotSupportedException.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import javax.swing.JFileChooser;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Lets the user choose a file; returns its path or null.
 */
public class openFileDialog extends PnutsFunctionEx
{
  public openFileDialog()
  {
    super("openFileDialog", new int[]{0}, "openFileDialog()");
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
        throw new PnutsException(new FunctionNotSupportedException("openFileDialog"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // A fresh chooser per call starts in the user's default directory, not the last one used.
      JFileChooser chooser = new JFileChooser();
      // Blocks until the modal dialog closes; getHostEx supplies its parent.
      int answer = chooser.showOpenDialog(fenv.getHostEx());
      // Only APPROVE_OPTION yields a path; cancelling or an error result returns null.
      return (answer == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile().getAbsolutePath() : null;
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
