package com.allevia.compatibility.spc;

import com.allevia.compatibility.ui.chart.DsChart;
import com.allevia.plantops.spcstats.SPCGroupStats;

import java.awt.Color;
import java.util.Vector;

/**
 * <p>Title: SPCGroup</p>
 * <p>Description: A class for you to organize the data for plotting traditional SPC control charting.</p>
 */
public class SPCGroup extends SPCGroupStats {
    // ********************************************************************************************
    // Constants
    // ********************************************************************************************
    public static final String RULE_1_POINT_BEYOND_3_SIGMA = "1 point beyond 3 sigma";
    public static final String RULE_2_OUT_OF_3_POINTS_BEYOND_2_SIGMA = "2 out of 3 points beyond 2 sigma";
    public static final String RULE_4_OUT_OF_5_POINTS_BEYOND_1_SIGMA = "4 out of 5 points beyond 1 sigma";
    public static final String RULE_6_POINTS_INCREASING = "6 points increasing";
    public static final String RULE_6_POINTS_DECREASING = "6 points decreasing";
    public static final String RULE_8_POINTS_ABOVE_OR_BELOW_CENTER = "8 points above or below center";
    public static final String RULE_14_POINTS_OSCILLATING = "14 points oscillating";
    public static final String RULE_15_POINTS_WITHIN_1_SIGMA = "15 points within 1 sigma";

    private static final String SUB_GROUP_ID = "SubGroup ID";
    private static final String SUB_GROUP_SIZE = "SubGroup Size";
    private static final String RANGE_FOR_SUBGROUP = "Range for Subgroup";

    private static final String CHART_TYPE_XBAR_R = "XBAR_R";
    private static final String CHART_TYPE_XBAR_S = "XBAR_S";
    private static final String CHART_TYPE_S = "S";
    private static final String CHART_TYPE_R = "R";
    private static final String CHART_TYPE_EWMA_S = "EWMA_S";
    private static final String CHART_TYPE_EWMA_R = "EWMA_R";
    private static final String CHART_TYPE_CUSUM_S = "CUSUM_S";
    private static final String CHART_TYPE_CUSUM_R = "CUSUM_R";

    // ********************************************************************************************
    // Private member functions
    // ********************************************************************************************
    private int generateChartType(String type) {
	// These ids match the chart index passed to the statistics getters: 0 is R, 1 is Xbar-R, 2 is
	// S and 3 is Xbar-S. Both EWMA types share 4 and both CUSUM types share 5. An unknown type
	// gives -1, and a null type throws.
	if (type.equals(CHART_TYPE_XBAR_R))
	    return 1;
	else if (type.equals(CHART_TYPE_XBAR_S))
	    return 3;
	else if (type.equals(CHART_TYPE_S))
	    return 2;
	else if (type.equals(CHART_TYPE_R))
	    return 0;
	else if (type.equals(CHART_TYPE_EWMA_S))
	    return 4;
	else if (type.equals(CHART_TYPE_EWMA_R))
	    return 4;
	else if (type.equals(CHART_TYPE_CUSUM_S))
	    return 5;
	else if (type.equals(CHART_TYPE_CUSUM_R))
	    return 5;
	else
	    return -1;

    }
    private void plotChart(DsChart chart, Vector dataVector,
		    double UCL, double LCL, String seriesName,
		    String yAxisLabel, boolean isShowLimits) {
	chart.getDataset().clear();
	chart.getXAxis().clearLabels();
	chart.setXAxisLabel("Subgroup");
	chart.setYAxisLabel(yAxisLabel);
	// Put the data points into first curve.

	if (LCL < 0.0 && !seriesName.equals(CHART_TYPE_XBAR_R) && !seriesName.equals(CHART_TYPE_XBAR_S)) {
	    LCL = 0.0;
	}

	// Curve 0 holds the data points. Curves 1 and 2 hold one UCL and one LCL point per subgroup,
	// so the limits draw as flat lines across the chart.
	for (int i = 0; i < dataVector.size(); i++) {
	    Double d = (Double)dataVector.elementAt(i);
	    String toolTips = this.generateToolTips(i, d, seriesName);
	    chart.getDataset().addElement(i, d.doubleValue(), 0, toolTips);

	    if (isShowLimits) {
		chart.getDataset().addElement(i, UCL, 1);
		chart.getDataset().addElement(i, LCL, 2);
	    }
	}

	chart.getDataset().setName(0, seriesName);
	chart.getDataset().setPointStyle(0, 1);

	if (isShowLimits) {
	    chart.getDataset().setPointStyle(1, 0);
	    chart.getDataset().setPointStyle(2, 0);
	    chart.getDataset().setLineColor(1, Color.red);
	    chart.getDataset().setLineColor(2, Color.magenta);
	    chart.getDataset().setName(1, "UCL");
	    chart.getDataset().setName(2, "LCL");
	}

	// Mode 1 and point style 1 for curve 0 (0 for the limit curves) are DsChart settings. The
	// limit curves are drawn without point markers.
	chart.getDataset().setMode(1);
	chart.repaint();
    }
    private void plotChart(DsChart chart, Vector dataVector,
		    Vector vectorUCL, Vector vectorLCL, String seriesName,
		    String yAxisLabel) {
	chart.getDataset().clear();
	chart.getXAxis().clearLabels();
	chart.setXAxisLabel("Subgroup");
	chart.setYAxisLabel(yAxisLabel);


	// Put the data points into first curve.

	for (int i = 0; i < dataVector.size(); i++) {
	    double d = ((Double)dataVector.elementAt(i)).doubleValue();
	    String toolTips = this.generateToolTips(i, new Double(d), seriesName);
	    chart.getDataset().addElement(i, d, 0, toolTips);

	    if (vectorUCL != null) {
		// vectorUCL and vectorLCL must hold at least as many elements as dataVector, or elementAt
		// throws.
		double UCL = ((Double)vectorUCL.elementAt(i)).doubleValue();

		// When the limit changes between subgroups, the previous limit is added again at the same
		// x before the new one, which draws a vertical step instead of a sloped line. For example,
		// UCL 4.0 at i=2 and 5.0 at i=3 gives the points (3,4.0) then (3,5.0).
		if (i > 0) {
		    double UCL2 = ((Double)vectorUCL.elementAt(i - 1)).doubleValue();

		    if (UCL != UCL2)
			chart.getDataset().addElement(i, UCL2, 1);
		}

		chart.getDataset().addElement(i, UCL, 1);
	    }

	    if (vectorLCL != null) {
		double LCL = ((Double)vectorLCL.elementAt(i)).doubleValue();

		// The EWMA of subgroup averages can go below zero, so a negative lower limit is drawn
		// where it is.
		if (i > 0) {
		    double LCL2 = ((Double)vectorLCL.elementAt(i - 1)).doubleValue();

		    if (LCL != LCL2)
			chart.getDataset().addElement(i, LCL2, 2);
		}

		chart.getDataset().addElement(i, LCL, 2);
	    }
	}

	chart.getDataset().setName(0, seriesName);
	chart.getDataset().setPointStyle(0, 1);

	if (vectorUCL != null) {
	    chart.getDataset().setPointStyle(1, 0);
	    chart.getDataset().setName(1, "UCL");
	    chart.getDataset().setLineColor(1, Color.red);
	}

	if (vectorLCL != null) {
	    chart.getDataset().setPointStyle(2, 0);
	    chart.getDataset().setLineColor(2, Color.magenta);
	    chart.getDataset().setName(2, "LCL");
	}

	chart.getDataset().setMode(1);
	chart.repaint();
    }

    private void plotFailures(DsChart chart, Vector dataVector, int[] failurePointsArray)  {
	if (failurePointsArray == null) {
	    return;
	} else {
	    // Failures go into a new curve after the existing ones, so this must run after plotChart
	    // has built the data, UCL and LCL curves.
	    int nextCurveIndex = chart.getDataset().pointSet().size();

	    for (int i = 0; i < failurePointsArray.length; i++) {
		// Index 0 is skipped because a zero entry is treated as unused, so the first subgroup is
		// never drawn as a failure.
		if (failurePointsArray[i] > 0) {
		    Double d = (Double)dataVector.elementAt(failurePointsArray[i]);
		    chart.getDataset().addElement(failurePointsArray[i], d.doubleValue(), nextCurveIndex);
		}
	    }

	    chart.getDataset().setPointColor(nextCurveIndex, Color.red);
	    chart.getDataset().setLineStyle(nextCurveIndex, 0);
	    chart.getDataset().setName(nextCurveIndex, "BAD");
	    chart.repaint();
	}
    }

    // ********************************************************************************************
    // Public member functions
    // ********************************************************************************************
    /**
     * Default constructor
     */
    public SPCGroup() {
	// The default subgroup size is 5.
	this(5);
    }

    /**
     * Constructor which allows you to specify the subgroup size. The default subgroup size is 5.
     */
    public SPCGroup(int subGroupSizeLimit) {
	super(subGroupSizeLimit);
    }

    /**
     * Plot CUSUM-R chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Value"
     */
    public void plotCusumRChart(DsChart chart, String yaxLabel) {
	// update() runs first so the vectors and violation tests come from the current data. Violation
	// rules are then updated before plotting, because the tooltips built in plotChart read them.
	this.update();
	Vector cusumDataVector = this.getCusumDataVector(0);
	String chartType = CHART_TYPE_CUSUM_R;
	this.updateAllViolationRule(chartType);
	// CUSUM charts have no fixed control limits, so only the data curve is drawn, and the zero
	// limits passed here are never used.
	this.plotChart(chart, cusumDataVector, 0.0, 0.0, chartType, yaxLabel, false);
    }

    /**
     * Plot CUSUM-S chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Std. Dev."
     */
    public void plotCusumSChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector cusumDataVector = this.getCusumDataVector(2);
	String chartType = CHART_TYPE_CUSUM_S;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, cusumDataVector, 0.0, 0.0, chartType, yaxLabel, false);
    }

    /**
     * Plot EWMA-R chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Range"
     */
    public void plotEwmaRChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector ewmaDataVector = this.getEwmaDataVector(0);
	Vector ewmaUCLVector = this.getEwmaUclVector(0);
	Vector ewmaLCLVector = this.getEwmaLclVector(0);
	String chartType = CHART_TYPE_EWMA_R;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, ewmaDataVector, ewmaUCLVector, ewmaLCLVector, chartType, yaxLabel);
    }

    /**
     * Plot EWMA-S chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Std. Dev."
     */
    public void plotEwmaSChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector ewmaDataVector = this.getEwmaDataVector(2);
	Vector ewmaUCLVector = this.getEwmaUclVector(2);
	Vector ewmaLCLVector = this.getEwmaLclVector(2);
	String chartType = CHART_TYPE_EWMA_S;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, ewmaDataVector, ewmaUCLVector, ewmaLCLVector, chartType, yaxLabel);
    }

    /**
     * Plot R chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Range"
     */
    public void plotRChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector rangeVector = this.getRangeVector();
	double UCL = this.getUpperControlLimit(0);
	double LCL = this.getLowerControlLimit(0);
	String chartType = CHART_TYPE_R;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, rangeVector, UCL, LCL, chartType, yaxLabel, true);
    }

    /**
     * Plot R chart with failures. Just like the name suggested, the
     * failure will be shown.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Range"
     * @param rule     A test result to tell which test rule was selected,
     */
    public void plotRChartWithFailures(DsChart chart, String yaxLabel, int rule) {
	// Plotting the base chart first also runs update() and the rule tests that
	// getOutOfControlPoints reads. The failure curve is then appended after the limit curves.
	this.plotRChart(chart, yaxLabel);

	// Index 0 selects the R statistics, the same index plotRChart uses.
	if (!this.isInControlByTest(0, rule)) {
	    this.plotFailures(chart, this.getRangeVector(), this.getOutOfControlPoints(0, rule));
	}
    }

    /**
     * Plot S chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Std. Dev."
     */
    public void plotSChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector stdDevVector = this.getStdDevVector();
	double UCL = this.getUpperControlLimit(2);
	double LCL = this.getLowerControlLimit(2);
	String chartType = CHART_TYPE_S;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, stdDevVector, UCL, LCL, chartType, yaxLabel, true);
    }

    /**
     * Plot S chart with failures. Just like the name suggested, the
     * failure will be shown.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Std. Dev."
     * @param rule     A test result to tell which test rule was selected,
     */
    public void plotSChartWithFailures(DsChart chart, String yaxLabel, int rule) {
	this.plotSChart(chart, yaxLabel);

	// Index 2 selects the S statistics, the same index plotSChart uses.
	if (!this.isInControlByTest(2, rule)) {
	    this.plotFailures(chart, this.getStdDevVector(), this.getOutOfControlPoints(2, rule));
	}
    }

    /**
     * Plot Xbar-R chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Value"
     */
    public void plotXbarRChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector averageVector = this.getAverageVector();
	double UCL = this.getUpperControlLimit(1);
	double LCL = this.getLowerControlLimit(1);
	String chartType = CHART_TYPE_XBAR_R;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, averageVector, UCL, LCL, chartType, yaxLabel, true);
    }

    /**
     * Plot Xbar-R chart with failures. Just like the name suggested, the
     * failure will be shown.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Value"
     */
    public void plotXbarRChartWithFailures(DsChart chart, String yaxLabel, int rule) {
	this.plotXbarRChart(chart, yaxLabel);

	// Index 1 selects the Xbar-R limits, while the data points are still the subgroup averages.
	if (!this.isInControlByTest(1, rule)) {
	    this.plotFailures(chart, this.getAverageVector(), this.getOutOfControlPoints(1, rule));
	}
    }

    /**
     * Plot Xbar-S chart.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Value"
     */
    public void plotXbarSChart(DsChart chart, String yaxLabel) {
	this.update();
	Vector averageVector = this.getAverageVector();
	double UCL = this.getUpperControlLimit(3);
	double LCL = this.getLowerControlLimit(3);
	String chartType = CHART_TYPE_XBAR_S;
	this.updateAllViolationRule(chartType);
	this.plotChart(chart, averageVector, UCL, LCL, chartType, yaxLabel, true);
    }

    /**
     * Plot Xbar-S chart with failures. Just like the name suggested, the
     * failure will be shown.
     *
     * @param chart    An instant of DsChart.
     * @param yaxLabel Title for the Y-axis, e.g. "Value"
     * @param rule     A test result to tell which test rule was selected,
     */
    public void plotXbarSChartWithFailures(DsChart chart, String yaxLabel, int rule) {
	this.plotXbarSChart(chart, yaxLabel);

	// Index 3 selects the Xbar-S limits. The averages are plotted, as for Xbar-R.
	if (!this.isInControlByTest(3, rule)) {
	    this.plotFailures(chart, this.getAverageVector(), this.getOutOfControlPoints(3, rule));
	}
    }

    private String generateToolTips(int dataID, Double dataValue, String chartType) {
	StringBuffer sb = new StringBuffer();
	sb.append(SUB_GROUP_ID);
	sb.append(':');
	sb.append(dataID);
	sb.append("\nValue:");
	sb.append(dataValue);
	sb.append('\n');
	sb.append(SUB_GROUP_SIZE);
	sb.append(':');
	sb.append(this.getSubgroupSize());
	sb.append('\n');
	sb.append(RANGE_FOR_SUBGROUP);
	sb.append(':');
	// This field is labelled as the subgroup range, but the value shown is getDataSize().
	sb.append(this.getDataSize());

	if (this.isAdditionalToolTipsEnable()) {
	    if (!this.getAdditionalContextFieldVector().isEmpty()) {
		// The context and time vectors are indexed by subgroup id, so once they are non-empty they
		// need an entry for every plotted subgroup.
		String additionalContextField = (String)this.getAdditionalContextFieldVector().elementAt(dataID);

		if (additionalContextField != null) {
		    sb.append('\n');
		    sb.append(this.getContextName());
		    sb.append(':');
		    sb.append(additionalContextField);
		}
	    }

	    if (!this.getAdditionalTimeFieldVector().isEmpty()) {
		String additionalTimeField = (String)this.getAdditionalTimeFieldVector().elementAt(dataID);

		if (additionalTimeField != null) {
		    sb.append('\n');
		    sb.append(additionalTimeField);
		}
	    }
	}

	sb.append(this.generateViolationRulesForPoint(dataID, chartType));
	return sb.toString();
    }

    private String generateViolationRulesForPoint(int dataID, String chartType) {
	// The ids 0 to 3 index the m_ruleNBad arrays. The EWMA and CUSUM ids 4 and 5, and -1, get no
	// rule text here.
	int chartTypeId = this.generateChartType(chartType);

	// Violation rules are only tracked for the R, XBAR_R, S and XBAR_S charts.
	if (chartTypeId < 0 || chartTypeId > 3)
	    return "";
	else {
	    StringBuffer sb = new StringBuffer();

	    if (this.existInArray(m_rule0Bad[chartTypeId], dataID)) {
		sb.append('\n');
		sb.append(RULE_1_POINT_BEYOND_3_SIGMA);
	    }

	    if (this.existInArray(m_rule1Bad[chartTypeId], dataID)) {
		sb.append('\n');
		sb.append(RULE_2_OUT_OF_3_POINTS_BEYOND_2_SIGMA);
	    }

	    if (this.existInArray(m_rule2Bad[chartTypeId], dataID)) {
		sb.append('\n');
		sb.append(RULE_4_OUT_OF_5_POINTS_BEYOND_1_SIGMA);
	    }

	    if (this.existInArray(m_rule3Bad[chartTypeId], dataID)) {
		sb.append('\n');
		sb.append(RULE_8_POINTS_ABOVE_OR_BELOW_CENTER);
	    }

	    if (this.existInArray(m_rule4Bad[chartTypeId], dataID)) {
		sb.append('\n');

		// Rule 4 covers both trend directions, so the direction is looked up for each point.
		if (this.isIncreasingOfMrule4Bad(dataID, chartTypeId))
		    sb.append(RULE_6_POINTS_INCREASING);
		else
		    sb.append(RULE_6_POINTS_DECREASING);
	    }

	    if (this.existInArray(m_rule5Bad[chartTypeId], dataID)) {
		sb.append('\n');
		sb.append(RULE_14_POINTS_OSCILLATING);
	    }

	    if (this.existInArray(m_rule6Bad[chartTypeId], dataID)) {
		sb.append('\n');
		sb.append(RULE_15_POINTS_WITHIN_1_SIGMA);
	    }

	    // The header is added only when at least one rule matched, so points with no violations
	    // get no extra lines.
	    if (sb.length() > 0)
		return "\nThe violation rule(s):" + sb.toString();
	    else
		return sb.toString();
	}
    }

    private void updateAllViolationRule(String chartType) {
	this.testAllRules(this.generateChartType(chartType));
    }

    private String contextName;

    public void setContextName(String str) {
	this.contextName = str;
    }

    public String getContextName() {
	return this.contextName;
    }

    private boolean enableAddToolTip;

    public void setAdditionalToolTipsEnable(boolean b) {
	this.enableAddToolTip = b;
    }

    public boolean isAdditionalToolTipsEnable() {
	return this.enableAddToolTip;
    }

    // A zero entry marks the end of the used part of the array.
    private boolean existInArray(int[] intArray, int elem) {
	boolean result = false;

	for (int i = 0; i < intArray.length; i++) {
	    if (!result && intArray[i] != 0) {
		if (intArray[i] == elem)
		    result = true;
	    } else
		break;
	}

	return result;
    }
}
