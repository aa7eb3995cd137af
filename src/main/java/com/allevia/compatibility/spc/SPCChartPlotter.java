/*
 * Fills a DsChart dataset with up to four curves: data at 0, upper limit at 1, lower limit at 2
 * and center line at 3, each limit curve skipped when its vector is null. plot clears the dataset
 * first, so each call replaces the previous chart, and plotFailures must follow it because it adds
 * the failing points as a further curve.
 */
package com.allevia.compatibility.spc;

import com.allevia.compatibility.ui.chart.DsChart;

import java.awt.Color;
import java.util.Vector;

/**
 * Draws a control chart into a DsChart: the data curve (0) with a tool tip per point, the upper
 * (1) and lower (2) control limits and the center line (3), each limit vector optional, and the
 * out-of-control points as a red curve.
 */
class SPCChartPlotter
{
	static void plot(DsChart chart, Vector data, Vector ucl, Vector lcl, Vector center, String seriesName,
			String xAxisLabel, String yAxisLabel, boolean clipLclAtZero)
	{
		// Clearing first keeps the curves and labels of an earlier chart from mixing with this
		// one.
		chart.getDataset().clear();
		chart.getXAxis().clearLabels();
		chart.setXAxisLabel(xAxisLabel);
		chart.setYAxisLabel(yAxisLabel);
		// Each non-null limit vector is read at every data index, so it must be at least as long
		// as the data.
		for (int i = 0; i < data.size(); i++)
		{
			double d = ((Double) data.elementAt(i)).doubleValue();
			chart.getDataset().addElement(i, d, 0, xAxisLabel + ": " + i + "\nValue: " + d);
			if (ucl != null)
				chart.getDataset().addElement(i, ((Double) ucl.elementAt(i)).doubleValue(), 1);
			if (lcl != null)
			{
				double l = ((Double) lcl.elementAt(i)).doubleValue();
				// With clipping a negative lower limit is drawn at 0; for example -0.12 becomes 0.
				chart.getDataset().addElement(i, clipLclAtZero && l < 0 ? 0 : l, 2);
			}
			if (center != null)
				chart.getDataset().addElement(i, ((Double) center.elementAt(i)).doubleValue(), 3);
		}
		chart.getDataset().setName(0, seriesName);
		chart.getDataset().setPointStyle(0, 1);
		if (ucl != null)
		{
			chart.getDataset().setPointStyle(1, 0);
			chart.getDataset().setLineColor(1, Color.red);
			chart.getDataset().setName(1, "UCL");
		}
		if (lcl != null)
		{
			chart.getDataset().setPointStyle(2, 0);
			chart.getDataset().setLineColor(2, Color.magenta);
			chart.getDataset().setName(2, "LCL");
		}
		if (center != null)
		{
			chart.getDataset().setPointStyle(3, 0);
			chart.getDataset().setLineColor(3, Color.green);
			chart.getDataset().setName(3, "CL");
		}
		chart.getDataset().setMode(1);
		chart.repaint();
	}

	static void plotFailures(DsChart chart, Vector data, int[] failures)
	{
		if (failures == null || failures.length == 0)
			return;
		// The curve index is the size of the dataset's pointSet() as it stands after plot.
		int curve = chart.getDataset().pointSet().size();
		for (int i = 0; i < failures.length; i++)
		{
			int p = failures[i];
			// Failure indices outside the data are skipped instead of throwing.
			if (p >= 0 && p < data.size())
				chart.getDataset().addElement(p, ((Double) data.elementAt(p)).doubleValue(), curve);
		}
		chart.getDataset().setPointColor(curve, Color.red);
		chart.getDataset().setLineStyle(curve, 0);
		chart.getDataset().setName(curve, "BAD");
		chart.repaint();
	}

	/**
	 * A flat series of one value per sample, used for center lines and thresholds.
	 */
	static Vector constant(double value, int size)
	{
		Vector v = new Vector();
		for (int i = 0; i < size; i++)
			v.add(Double.valueOf(value));
		return v;
	}
}
