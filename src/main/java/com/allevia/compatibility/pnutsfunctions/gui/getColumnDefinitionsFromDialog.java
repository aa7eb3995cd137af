/*
 * Script function that casts its single argument to a DsGrid and returns whatever
 * getColumnDefinitions yields for it.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.grid.DsGrid;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Returns the column definitions of a grid.
 */
public class getColumnDefinitionsFromDialog extends PnutsFunctionEx
{
  public getColumnDefinitionsFromDialog()
  {
    super("getColumnDefinitionsFromDialog", new int[]{1}, "getColumnDefinitionsFromDialog(DsGrid grid)");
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
      // A non-grid argument throws ClassCastException and a null one NullPointerException; both
      // are rewrapped below as PnutsException.
      return ((DsGrid)args[0]).getColumnDefinitions();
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
