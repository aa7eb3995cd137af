/*
 * Script function that takes no arguments and returns a new CheckBox for a form built by script.
 * Any exception other than PnutsException raised while constructing it is wrapped in a
 * PnutsException bound to ctx.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.CheckBox;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new CheckBox control for a form built by script.
 */
public class checkBox extends PnutsFunctionEx
{
  public checkBox()
  {
    super("checkBox", new int[]{0}, "checkBox()");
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
      return new CheckBox();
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
