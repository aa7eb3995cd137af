/*
 * Prints a grid through FormPrinter, using its native component.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.FormPrinter;
import com.allevia.compatibility.ui.grid.DsGrid;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Takes five arguments; the first must be a DsGrid and the second is converted with toBool for
 * FormPrinter. A wrong type fails the cast and surfaces as a PnutsException.
 */
public class printGrid extends PnutsFunctionEx
{
  public printGrid()
  {
    super("printGrid", new int[]{5}, "printGrid(DsGrid grid, boolean useDefault, String header, boolean bFooter, double scale)");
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
      new FormPrinter((Component)((DsGrid)args[0]).getNativeComponent(), toBool(args[1])).print();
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
