/*
 * Builds a DsChart sized from two script arguments, each converted with toInt, and returns it to
 * the script. No environment is needed.
 */
package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.chart.DsChart;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Creates a chart control of the given size.
 */
public class createChart extends PnutsFunctionEx
{
  public createChart()
  {
    super("createChart", new int[]{2}, "createChart(int width, int height)");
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
      DsChart chart = new DsChart();
      // Width comes first, then height, as in the usage string.
      chart.setSize(toInt(args[0]), toInt(args[1]));
      return chart;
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
