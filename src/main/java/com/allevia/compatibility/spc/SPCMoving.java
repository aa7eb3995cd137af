/*
 * Draws individual-value control charts into a DsChart from statistics inherited from
 * SPCMovingStats. The individuals, moving average and moving range charts share plot, which passes
 * per-point limit vectors and a flat center line to SPCChartPlotter and, when failures are asked
 * for and the chart is out of control, marks the points that break the chosen rule. EWMA and CUSUM
 * charts take their vectors directly from the inherited getters.
 */
package com.allevia.compatibility.spc;

import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.plantops.spcstats.SPCMovingStats;

import java.util.Vector;

/**
 * Control charts of individual values: individuals, moving average and moving range (with their
 * control limits and the points that break the selected rules), EWMA and CUSUM; the statistics
 * come from SPCMovingStats.
 */
public class SPCMoving extends SPCMovingStats
{
	public SPCMoving()
	{
		super();
	}

	private Vector limits(int type, boolean upper)
	{
		// One limit per plotted point, taken from the data size of this chart type so the vector
		// matches the data.
		int n = getDataSize(type);
		Vector v = new Vector();
		for (int i = 0; i < n; i++)
			v.add(Double.valueOf(upper ? getUpperControlLimitValue(type, i) : getLowerControlLimitValue(type, i)));
		return v;
	}

	private void plot(DsChart chart, int type, String seriesName, String yaxLabel, int rule, boolean withFailures)
	{
		Vector data = getDataVector(type);
		SPCChartPlotter.plot(chart, data, limits(type, true), limits(type, false),
				SPCChartPlotter.constant(getCenterLine(type), data.size()), seriesName, "Sample", yaxLabel,
				type == MOVING_RANGE);
		// Failures are fetched only when asked for and when isInControl reports the chart out of
		// control; the rule then chooses which points are marked.
		if (withFailures && !isInControl(type))
			SPCChartPlotter.plotFailures(chart, data, getOutOfControlPoints(type, rule));
	}

	public void plotIndividualsChart(DsChart chart, String yaxLabel)
	{
		// With failures off the rule is never read, so RULE_ALL_RULES only fills the parameter.
		plot(chart, INDIVIDUALS, "Individuals", yaxLabel, RULE_ALL_RULES, false);
	}

	public void plotIndividualsChartWithFailures(DsChart chart, String yaxLabel, int rule)
	{
		plot(chart, INDIVIDUALS, "Individuals", yaxLabel, rule, true);
	}

	public void plotMovingAverageChart(DsChart chart, String yaxLabel)
	{
		plot(chart, MOVING_AVERAGE, "Moving average", yaxLabel, RULE_ALL_RULES, false);
	}

	public void plotMovingAverageChartWithFailures(DsChart chart, String yaxLabel, int rule)
	{
		plot(chart, MOVING_AVERAGE, "Moving average", yaxLabel, rule, true);
	}

	public void plotMovingRangeChart(DsChart chart, String yaxLabel)
	{
		plot(chart, MOVING_RANGE, "Moving range", yaxLabel, RULE_ALL_RULES, false);
	}

	public void plotMovingRangeChartWithFailures(DsChart chart, String yaxLabel, int rule)
	{
		plot(chart, MOVING_RANGE, "Moving range", yaxLabel, rule, true);
	}

	/** EWMA of the individuals (type EWMA_INDIVIDUALS) or subgroups (EWMA_SUBGROUP). */
	public void plotEwmaChart(DsChart chart, String yaxLabel, int type)
	{
		Vector data = getEwmaDataVector(type);
		// No center vector is passed, so the EWMA chart shows data and limits only.
		SPCChartPlotter.plot(chart, data, getEwmaUclVector(type), getEwmaLclVector(type), null, "EWMA", "Sample",
				yaxLabel, false);
	}

	/** Upper and lower CUSUM of the individuals (CUSUM_INDIVIDUALS) or subgroups (CUSUM_SUBGROUP). */
	public void plotCusumChart(DsChart chart, String yaxLabel, int type)
	{
		Vector upper = getCusumUpperDataVector(type);
		Vector lower = getCusumLowerDataVector(type);
		Vector threshold = SPCChartPlotter.constant(getCusumThreshold(), upper.size());
		Vector negThreshold = SPCChartPlotter.constant(-getCusumThreshold(), upper.size());
		// The CUSUM chart reuses the four slots: upper sums as data, plus and minus the threshold
		// as the limit curves, and lower sums in the center slot, so the lower vector must be at
		// least as long as the upper one.
		SPCChartPlotter.plot(chart, upper, threshold, negThreshold, lower, "CUSUM+", "Sample", yaxLabel, false);
		// plot names slot 3 "CL", so it is renamed only after that call.
		chart.getDataset().setName(3, "CUSUM-");
	}
}
