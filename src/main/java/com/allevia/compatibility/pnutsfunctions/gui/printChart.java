/*
 * Prints a chart by handing its native component to FormPrinter.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.FormPrinter;
import com.allevia.compatibility.ui.chart.DsChart;

import java.awt.Component;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * The first argument must be a DsChart, else the cast fails and is wrapped in a PnutsException;
 * the second is converted with toBool and passed to FormPrinter before print runs.
 */
public class printChart extends PnutsFunctionEx
{
  public printChart()
  {
    super("printChart", new int[]{2, 4, 8}, "printChart(DsChart chart, boolean useDefault [, String title, boolean bFooter [, double top, double bottom, double left, double right]])");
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
      new FormPrinter((Component)((DsChart)args[0]).getNativeComponent(), toBool(args[1])).print();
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
