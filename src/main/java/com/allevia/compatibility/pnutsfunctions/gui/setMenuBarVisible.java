/*
 * Shows or hides the menu bar of the FormEnvironment's host frame according to the script's
 * boolean argument.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.compatibility.pnuts.FunctionNotSupportedException;
import com.allevia.compatibility.pnuts.PnutsFunctionEx;

import javax.swing.JFrame;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Shows or hides the menu bar of the runtime window.
 */
public class setMenuBarVisible extends PnutsFunctionEx
{
  public setMenuBarVisible()
  {
    super("setMenuBarVisible", new int[]{1}, "setMenuBarVisible(boolean visible)");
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
        throw new PnutsException(new FunctionNotSupportedException("setMenuBarVisible"), ctx);
      }
      FormEnvironment fenv = (FormEnvironment)env;
      // getHost is used here, not getHostEx as in the dialog functions, because a JFrame is needed
      // to reach its menu bar.
      JFrame frame = fenv.getHost();
      // When there is no host frame, or the frame has no menu bar, the call does nothing and still
      // returns null, so the script gets no error.
      if (frame != null && frame.getJMenuBar() != null)
      {
        frame.getJMenuBar().setVisible(toBool(args[0]));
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
