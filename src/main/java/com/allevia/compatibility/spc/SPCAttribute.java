/*
 * Computes attribute control charts from samples of a count and a subgroup size, held in two
 * parallel vectors. For each chart type getValue gives the plotted point, getCenterLine the mean
 * over all samples and the private sigma the spread, and the limits are the center plus or minus
 * three sigma. Out-of-control points are the samples outside their own limits, and plot hands
 * values, limits, center line and failures to SPCChartPlotter.
 */
package com.allevia.compatibility.spc;

import com.allevia.compatibility.ui.chart.DsChart;

import java.util.Vector;

/**
 * Attribute control charts: each sample is a count of defectives (or defects) in a subgroup of
 * the given size (the default size, or a size per sample).
 * <ul>
 * <li>P chart: fraction defective p = d/n, limits p&#772; &plusmn; 3&radic;(p&#772;(1-p&#772;)/n)</li>
 * <li>NP chart: number defective d, limits np&#772; &plusmn; 3&radic;(np&#772;(1-p&#772;)) (constant size)</li>
 * <li>C chart: defects c, limits c&#772; &plusmn; 3&radic;c&#772;</li>
 * <li>U chart: defects per unit u = c/n, limits u&#772; &plusmn; 3&radic;(u&#772;/n)</li>
 * </ul>
 * Lower limits below zero are taken as zero.
 */
public class SPCAttribute
{
	public static final int P_CHART = 0;
	public static final int NP_CHART = 1;
	public static final int C_CHART = 2;
	public static final int U_CHART = 3;

	private int subGroupSize;
	/**
	 * addData appends to both vectors and resetData clears both, so index i in counts and sizes
	 * always describes the same sample.
	 */
	private Vector counts = new Vector();
	private Vector sizes = new Vector();

	public SPCAttribute(int subGroupSize)
	{
		if (subGroupSize < 1)
			throw new IllegalArgumentException("Subgroup size must be at least 1");
		this.subGroupSize = subGroupSize;
	}

	public int getSubgroupSize()
	{
		return subGroupSize;
	}

	public void addData(int count)
	{
		addData(count, subGroupSize);
	}

	public void addData(int count, int size)
	{
		if (count < 0 || size < 1)
			throw new IllegalArgumentException("count " + count + ", size " + size);
		counts.add(Integer.valueOf(count));
		sizes.add(Integer.valueOf(size));
	}

	public void resetData()
	{
		counts.clear();
		sizes.clear();
	}

	public int getDataSize()
	{
		return counts.size();
	}

	private int count(int i)
	{
		return ((Integer) counts.elementAt(i)).intValue();
	}

	private int size(int i)
	{
		return ((Integer) sizes.elementAt(i)).intValue();
	}

	/**
	 * Summed in a long so many large counts cannot overflow an int.
	 */
	private long totalCount()
	{
		long t = 0;
		for (int i = 0; i < counts.size(); i++)
			t += count(i);
		return t;
	}

	private long totalSize()
	{
		long t = 0;
		for (int i = 0; i < sizes.size(); i++)
			t += size(i);
		return t;
	}

	/** The plotted value of sample i for the chart type. */
	public double getValue(int type, int i)
	{
		// P and U divide by the sample's own size, putting samples of different sizes on one
		// scale; NP and C plot the raw count.
		switch (type)
		{
			case P_CHART:
			case U_CHART:
				return (double) count(i) / size(i);
			case NP_CHART:
			case C_CHART:
				return count(i);
			default:
				throw new IllegalArgumentException("chart type " + type);
		}
	}

	public double getCenterLine(int type)
	{
		// With no samples the center is 0 rather than a division by zero.
		if (counts.isEmpty())
			return 0;
		switch (type)
		{
			case P_CHART:
			case U_CHART:
				return (double) totalCount() / totalSize();
			case NP_CHART:
				// NP and C both average the count per sample; NP reads this mean as n times p-bar
				// under a constant size.
				return (double) totalCount() / counts.size();
			case C_CHART:
				return (double) totalCount() / counts.size();
			default:
				throw new IllegalArgumentException("chart type " + type);
		}
	}

	private double sigma(int type, int i)
	{
		double center = getCenterLine(type);
		switch (type)
		{
			case P_CHART:
				// Example with counts 2, 3 and 5 of size 50: p-bar is 10/150 ≈ 0.0667, sigma =
				// √(0.0667·0.9333/50) ≈ 0.0353, so the upper limit is ≈ 0.1725 and the lower limit
				// 0.0667 − 0.1058 is floored to 0.
				return Math.sqrt(center * (1 - center) / size(i));
			case NP_CHART:
			{
				// Example with the same samples: center 10/3 ≈ 3.333 and p ≈ 0.0667 give sigma =
				// √(3.333·0.9333) ≈ 1.764, so the limits are about 8.63 and, after the floor, 0.
				double p = (double) totalCount() / totalSize();
				return Math.sqrt(center * (1 - p));
			}
			case C_CHART:
				return Math.sqrt(center);
			case U_CHART:
				// U limits use the sample's own size, so they widen for small subgroups and narrow
				// for large ones.
				return Math.sqrt(center / size(i));
			default:
				throw new IllegalArgumentException("chart type " + type);
		}
	}

	public double getUpperControlLimit(int type, int i)
	{
		double ucl = getCenterLine(type) + 3 * sigma(type, i);
		// A fraction defective cannot exceed 1, so only the P chart's upper limit is capped.
		return type == P_CHART ? Math.min(1.0, ucl) : ucl;
	}

	public double getLowerControlLimit(int type, int i)
	{
		return Math.max(0.0, getCenterLine(type) - 3 * sigma(type, i));
	}

	public Vector getDataVector(int type)
	{
		Vector v = new Vector();
		for (int i = 0; i < counts.size(); i++)
			v.add(Double.valueOf(getValue(type, i)));
		return v;
	}

	/** The samples outside their control limits. */
	public int[] getOutOfControlPoints(int type)
	{
		Vector bad = new Vector();
		for (int i = 0; i < counts.size(); i++)
		{
			double v = getValue(type, i);
			// Each limit call recomputes the center and totals over all samples, so this loop's
			// time grows with the square of the sample count; a point exactly on a limit counts as
			// in control.
			if (v > getUpperControlLimit(type, i) || v < getLowerControlLimit(type, i))
				bad.add(Integer.valueOf(i));
		}
		int[] result = new int[bad.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = ((Integer) bad.elementAt(i)).intValue();
		return result;
	}

	public boolean isInControl(int type)
	{
		// With no samples the array is empty, so an empty chart counts as in control.
		return getOutOfControlPoints(type).length == 0;
	}

	private void plot(DsChart chart, int type, String name, String yaxLabel)
	{
		Vector data = getDataVector(type);
		Vector ucl = new Vector();
		Vector lcl = new Vector();
		for (int i = 0; i < data.size(); i++)
		{
			ucl.add(Double.valueOf(getUpperControlLimit(type, i)));
			lcl.add(Double.valueOf(getLowerControlLimit(type, i)));
		}
		// The center line is repeated once per sample so it draws as a flat curve under the data.
		SPCChartPlotter.plot(chart, data, ucl, lcl, SPCChartPlotter.constant(getCenterLine(type), data.size()), name,
				"Subgroup", yaxLabel, true);
		SPCChartPlotter.plotFailures(chart, data, getOutOfControlPoints(type));
	}

	public void plotPChart(DsChart chart, String yaxLabel) { plot(chart, P_CHART, "P", yaxLabel); }
	public void plotNpChart(DsChart chart, String yaxLabel) { plot(chart, NP_CHART, "NP", yaxLabel); }
	public void plotCChart(DsChart chart, String yaxLabel) { plot(chart, C_CHART, "C", yaxLabel); }
	public void plotUChart(DsChart chart, String yaxLabel) { plot(chart, U_CHART, "U", yaxLabel); }
}
