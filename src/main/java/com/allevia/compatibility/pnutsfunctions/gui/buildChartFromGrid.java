package com.allevia.compatibility.pnutsfunctions.gui;

import com.allevia.compatibility.pnuts.PnutsFunctionEx;
import com.allevia.compatibility.ui.Time;
import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.compatibility.ui.grid.DsGrid;

import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Fills a chart with series read from the cells of a grid: one series per column from firstSeriesColumn, one point per row from initialRowMapping, the labels from seriesColumn;
 * with startDateOfPoints, seriesColumn holds the dates of the points and places them.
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
      boolean dated = toBool(args[7]);
      // The dataset is cleared first, so the chart shows only the series built here. Zero series
      // or zero points leave it empty.
      chart.getDataset().clear();
      // Series s reads column firstColumn + s, and point p reads row firstRow + p. For example,
      // firstRow 2, points 3, firstColumn 1 and series 2 read rows 2 to 4 of columns 1 and 2.
      for (int s = 0; s < series; s++)
      {
        for (int p = 0; p < points; p++)
        {
          // the cell's value as the grid holds it (text, time or value), else the object attached to it
          Object value = grid.getCellValue(firstRow + p, firstColumn + s);
          if (value == null)
            value = grid.getCellObject(firstRow + p, firstColumn + s);
          String label = grid.getCellText(firstRow + p, labelColumn);
          // dated points stand at their date (days from the first point's), others at their number
          double x = dated ? (dateOf(grid, firstRow + p, labelColumn) - dateOf(grid, firstRow, labelColumn)) / (double)Time.UNITS_PER_DAY : p;
          // For example, a dated point 36 hours after the first point sits at x = 1.5.
          chart.getDataset().addElement(x, toDouble(value), s, label);
        }
      }
      // The chart is repainted once, after all points are added.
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

  // The date in the cell: a time set with setCellTime, or text that reads as a time.
  private static long dateOf(DsGrid grid, int row, int column)
  {
    Object value = grid.getCellValue(row, column);
    // A value that is not a Time is parsed from its text, so a null cell reaches Time as "null".
    return ((value instanceof Time) ? (Time)value : new Time(String.valueOf(value))).toLong();
  }
}
