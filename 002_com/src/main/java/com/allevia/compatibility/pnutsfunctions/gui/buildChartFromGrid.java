package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.grid.DsGrid;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Fills a chart with series read from the cells of a grid: one series per column from firstSeriesColumn, one point per row from initialRowMapping, the labels from seriesColumn.
 */
public class buildChartFromGrid extends PnutsFunctionEx
{
  public buildChartFromGrid()
  {
    super("buildChartFromGrid", new int[]{8}, "buildChartFromGrid(DsChart chart, DsGrid grid, int initialRowMapping, int numberOfPoints, int firstSeriesColumn, int seriesColumn, int numberOfSeries, boolean startDateOfPoints)");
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
      DsChart chart = (DsChart)args[0];
      DsGrid grid = (DsGrid)args[1];
      int firstRow = toInt(args[2]);
      int points = toInt(args[3]);
      int firstColumn = toInt(args[4]);
      int labelColumn = toInt(args[5]);
      int series = toInt(args[6]);
      chart.getDataset().clear();
      for (int s = 0; s < series; s++)
      {
        for (int p = 0; p < points; p++)
        {
          Object value = grid.getCellObject(firstRow + p, firstColumn + s);
          String label = String.valueOf(grid.getCellObject(firstRow + p, labelColumn));
          chart.getDataset().addElement(p, toDouble(value), s, label);
        }
      }
      chart.repaint();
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
