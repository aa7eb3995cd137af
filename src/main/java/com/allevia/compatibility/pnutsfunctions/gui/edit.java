/*
 * Script function that takes no arguments and returns a new Edit control for a form built by
 * script. Construction errors other than PnutsException are wrapped with ctx.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Edit;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a new Edit control for a form built by script.
 */
public class edit extends PnutsFunctionEx
{
  public edit()
  {
    super("edit", new int[]{0}, "edit()");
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
      return new Edit();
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
