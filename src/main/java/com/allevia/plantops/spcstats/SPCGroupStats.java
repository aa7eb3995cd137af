package com.allevia.plantops.spcstats;

import com.allevia.plantops.utility.Statistics;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class provides grouped statistics built on the Statistics utility.  This means that
 * each piece of data added is going to be considered a member of a group.  A
 * group contains a fixed number of elements.  Each group has a range and std dev
 * associated with it.
 *
 */
public class SPCGroupStats {

    public static final int R_CHART = 0;
    public static final int XBAR_R_CHART = 1;
    public static final int S_CHART = 2;
    public static final int XBAR_S_CHART = 3;
    public static final int EWMA_CHART = 4;
    public static final int CUSUM_CHART = 5;

    protected static final int DEFAULT_GROUPSIZE = 5;
    private static final int DEFAULT_MAX = 100;

    public static final int RULE_1_BEYOND_3_SIGMA = 0;
    public static final int RULE_2_OF_3_BEYOND_2_SIGMA = 1;
    public static final int RULE_4_OF_5_BEYOND_1_SIGMA = 2;
    public static final int RULE_RUNS_ABOVE_BELOW_CENTER = 3;
    public static final int RULE_RUNS_UP_DOWN = 4;
    public static final int RULE_OSCILLATIONS = 5;
    public static final int RULE_15_IN_1_SIGMA = 6;
    public static final int RULE_ALL_RULES = 7;

    public static final int SPCGROUP_UP = 0;
    public static final int SPCGROUP_DOWN = 1;


    // index is group size -- starting at 2
    private static final double[] d2 = {
            0.0, 0.000, 1.128, 1.693, 2.059, 2.326, 2.534, 2.704, 2.847, 2.970,
            3.078, 3.173, 3.258, 3.336, 3.407, 3.472, 3.532, 3.588, 3.640, 3.689,
            3.735, 3.778, 3.819, 3.858, 3.895, 3.931, 3.964, 3.997, 4.027, 4.057,
            4.086, 4.113, 4.139, 4.165, 4.189, 4.213, 4.236, 4.259, 4.280, 4.301,
            4.322, 4.341, 4.361, 4.379, 4.398, 4.415, 4.433, 4.450, 4.466, 4.482,
            4.498, 4.514, 4.529, 4.543, 4.558, 4.572, 4.586, 4.599, 4.613, 4.626,
            4.639, 4.651, 4.663, 4.676, 4.687, 4.699, 4.711, 4.722, 4.733, 4.744,
            4.755, 4.765, 4.776, 4.786, 4.796, 4.806, 4.816, 4.825, 4.835, 4.844,
            4.854, 4.863, 4.872, 4.881, 4.889, 4.898, 4.906, 4.915, 4.923, 4.931,
            4.939, 4.947, 4.955, 4.963, 4.971, 4.978, 4.986, 4.993, 5.001, 5.008,
            5.015};


    // index is group size -- starting at 2
    private static final double[] d3 = {
            0.000, 0.000, 0.853, 0.888, 0.880, 0.864, 0.848, 0.833, 0.820, 0.808,
            0.797, 0.787, 0.778, 0.770, 0.763, 0.756, 0.750, 0.744, 0.729, 0.733,
            0.729, 0.724, 0.720, 0.716, 0.712, 0.708, 0.705, 0.702, 0.700, 0.696,
            0.693, 0.690, 0.687, 0.685, 0.682, 0.680, 0.678, 0.675, 0.673, 0.671,
            0.669, 0.667, 0.665, 0.664, 0.662, 0.660, 0.658, 0.657, 0.655, 0.654,
            0.652, 0.651, 0.649, 0.648, 0.646, 0.645, 0.644, 0.643, 0.641, 0.640,
            0.639, 0.638, 0.637, 0.636, 0.634, 0.633, 0.632, 0.631, 0.630, 0.629,
            0.628, 0.627, 0.626, 0.625, 0.624, 0.624, 0.623, 0.622, 0.621, 0.620,
            0.619, 0.618, 0.618, 0.617, 0.616, 0.615, 0.615, 0.614, 0.613, 0.612,
            0.612, 0.611, 0.610, 0.610, 0.609, 0.608, 0.608, 0.607, 0.606, 0.606,
            0.605};


    // index is group size -- starting at 2
    private static final double[] c4 = {
            0.0, 0.0000, 0.7979, 0.8862, 0.9213, 0.9400, 0.9515, 0.9594, 0.9650, 0.9693,
            0.9727, 0.9754, 0.9776, 0.9794, 0.9810, 0.9823, 0.9835, 0.9845, 0.9854, 0.9862,
            0.9869, 0.9876, 0.9882, 0.9887, 0.9892, 0.9896, 0.9901, 0.9904, 0.9908, 0.9911,
            0.9914, 0.9917, 0.9920, 0.9922, 0.9925, 0.9927, 0.9929, 0.9931, 0.9933, 0.9934,
            0.9936, 0.9938, 0.9939, 0.9941, 0.9942, 0.9943, 0.9945, 0.9946, 0.9947, 0.9948,
            0.9949, 0.9950, 0.9951, 0.9952, 0.9953, 0.9954, 0.9955, 0.9955, 0.9956, 0.9957,
            0.9958, 0.9958, 0.9959, 0.9960, 0.9960, 0.9961, 0.9962, 0.9962, 0.9963, 0.9963,
            0.9964, 0.9964, 0.9965, 0.9965, 0.9966, 0.9966, 0.9967, 0.9967, 0.9968, 0.9968,
            0.9968, 0.9969, 0.9969, 0.9970, 0.9970, 0.9970, 0.9971, 0.9971, 0.9971, 0.9972,
            0.9972, 0.9972, 0.9973, 0.9973, 0.9973, 0.9973, 0.9974, 0.9974, 0.9974, 0.9975,
            0.9975};


    private int m_subgroup;
    private Vector m_data;
    private Vector m_range;
    private Vector m_context_field;
    private Vector m_time_field;
    private Vector m_stdDev;
    private Vector m_average;
    private Vector m_allData;// for individuals control
    private Vector m_minimum; //minimum of the group
    private Vector m_maximum; //maximum of the group
    private Vector m_ewmaData;
    private Vector m_ewmaUCL;
    private Vector m_ewmaLCL;
    private Vector m_cusumData;
    private double m_target;
    private double[] m_UCL;
    private double[] m_LCL;
    private double m_USL;// upper spec limit
    private double m_LSL;// lower spec limit
    private boolean m_autoControlLimits; // used to tell if control limits should change when new data points are added
    private boolean m_dirty; // used to tell if data has changed while stats have not yet been calculated
    private int m_maxElements;
    private double m_rangeAverage;
    private double m_rangeStdDev;
    private double m_stdDevAverage;
    private double m_stdDevStdDev;
    private double m_averageAverage;
    private double m_averageStdDev;
    private double m_allAverage; //average of allData
    private double m_allStdDev;// stdDev of allData
    private double m_rSigmaEstimate;
    private double m_sSigmaEstimate;
    private double m_ewmaLambda;
    private int m_ewmaType;
    private int m_cusumType;
    private boolean m_bCheck1Beyond3Sigma;
    private boolean m_bCheck2OutOf3Beyond2Sigma;
    private boolean m_bCheck4OutOf5Beyond1Sigma;
    private boolean m_bCheckRunsAboveBelowCenter;
    private boolean m_bCheckRunsUpAndDown;
    private boolean m_bCheckOscillations;
    private boolean m_bCheck15Within1Sigma;
    private boolean m_bCheckAllRules;
    private int m_sigmaToUse;
    private boolean m_newest;
    private boolean m_leftToRight;
    private double m_A;
    private double m_A2;
    private double m_A3;
    private double m_B3;
    private double m_B4;
    private double m_B5;
    private double m_B6;
    private double m_D1;
    private double m_D2;
    private double m_D3;
    private double m_D4;
    protected int[][] m_rule0Bad;
    protected int[][] m_rule1Bad;
    protected int[][] m_rule2Bad;
    protected int[][] m_rule3Bad;
    protected int[][] m_rule4Bad;
    protected int[][] m_rule5Bad;
    protected int[][] m_rule6Bad;
    protected int[][] m_ruleAllBad;
    private Vector m_customRulesWithin;
    private Vector m_customRulesBeyond;
    private Vector m_customRulesUpDown;
    private Vector m_customRulesOscillating;
    private boolean m_increasing;
    private boolean m_decreasing;
    private int[][] data_increasing;
    private int[][] data_decreasing;


    public SPCGroupStats() {
        this(DEFAULT_GROUPSIZE);
    }


    public SPCGroupStats(int groupSize) {
        m_subgroup = groupSize;
        if ((m_subgroup < 2) || (m_subgroup > DEFAULT_MAX)) {
            throw new IllegalArgumentException("Invalid groupsize");
        }
        m_data = new Vector();
        m_allData = new Vector();
        m_time_field = new Vector();
        m_context_field = new Vector();
        m_range = new Vector();
        m_stdDev = new Vector();
        m_average = new Vector();
        m_minimum = new Vector();
        m_maximum = new Vector();
        m_ewmaData = null;
        m_ewmaUCL = null;
        m_ewmaLCL = null;
        m_cusumData = null;
        m_UCL = new double[6];
        m_LCL = new double[6];
        m_customRulesWithin = new Vector();
        m_customRulesBeyond = new Vector();
        m_customRulesUpDown = new Vector();
        m_customRulesOscillating = new Vector();

        m_autoControlLimits = true;
        m_dirty = false;
        m_maxElements = DEFAULT_MAX;
        m_ewmaLambda = 0.2;
        m_ewmaType = -1;
        m_cusumType = -1;
        m_newest = false;
        m_bCheck1Beyond3Sigma = true;
        m_bCheck2OutOf3Beyond2Sigma = true;
        m_bCheck4OutOf5Beyond1Sigma = true;
        m_bCheckRunsAboveBelowCenter = true;
        m_bCheckRunsUpAndDown = true;
        m_bCheckOscillations = true;
        m_bCheck15Within1Sigma = true;
        m_bCheckAllRules = true;

        m_B5 = c4[m_subgroup] - 3 * Math.sqrt(1 - (c4[m_subgroup] * c4[m_subgroup]));
        m_B5 = m_B5 < 0 ? 0 : m_B5;
        m_B6 = c4[m_subgroup] + 3 * Math.sqrt(1 - (c4[m_subgroup] * c4[m_subgroup]));
        m_B3 = m_B5 / c4[m_subgroup];
        m_B4 = m_B6 / c4[m_subgroup];
        m_A = 3 / Math.sqrt(m_subgroup);
        m_A2 = 3 / (d2[m_subgroup] * Math.sqrt(m_subgroup));
        m_A3 = 3 / (c4[m_subgroup] * Math.sqrt(m_subgroup));

        m_D1 = d2[m_subgroup] - 3 * d3[m_subgroup];
        m_D1 = m_D1 < 0 ? 0 : m_D1;
        m_D2 = d2[m_subgroup] + 3 * d3[m_subgroup];
        m_D3 = m_D1 / d2[m_subgroup];
        m_D4 = m_D2 / d2[m_subgroup];
        m_rule0Bad = new int[4][DEFAULT_MAX];
        m_rule1Bad = new int[4][DEFAULT_MAX];
        m_rule2Bad = new int[4][DEFAULT_MAX];
        m_rule3Bad = new int[4][DEFAULT_MAX];
        m_rule4Bad = new int[4][DEFAULT_MAX];
        m_rule5Bad = new int[4][DEFAULT_MAX];
        m_rule6Bad = new int[4][DEFAULT_MAX];
        m_ruleAllBad = new int[4][DEFAULT_MAX];
        m_sigmaToUse = R_CHART;
        m_increasing = false;
        m_decreasing = false;
        data_increasing = new int[4][DEFAULT_MAX];
        data_decreasing = new int[4][DEFAULT_MAX];

    }

    /**
     * Utility method for checking the type parameter.
     *
     * @param type The chart type to check
     * @throws IllegalArgumentException if the type is not one supported:
     *                                  <br>R_CHART, XBAR_R_CHART, S_CHART, XBAR_S_CHART</br>
     */
    private void checkType(int type) {
        if ((type >= 0) && (type <= 3)) {
            //we're ok!
        } else {
            throw new IllegalArgumentException("Invalid type");
        }
    }


/*=====================================================================
    * CUSTOM RULES
	 =====================================================================*/

    /**
     * <B>Minimum Runs - Points Within Sigma Limit Test</B>
     * <p>
     * <UL>
     * <LI>
     * This test checks to see if <code>count</code> or more points
     * are <B>within</B> <code>sigma</code> sigmas of the centerline
     * in the <code>windowSize</code> preceeding points.
     * <LI>For example: <code>addCustomRuleWithin(15, 15, 1);</code>
     * will "flag" a sample when all of the 15 preceeding
     * points lie <B>within</B> 1 sigma from the mean.
     * </LI>
     * <LI>If a rule with the exact same parameters has already been set,
     * then this method will not set another rule
     * </LI>
     * </UL>
     *
     * @param count      How many points of the window must lie within the limits; must be
     *                   greater than 0
     * @param windowSize The preceeding points to check; must be greater than 0 -- If it is less than <code>count</code>,
     *                   then <code>count</code> is used as <code>windowSize</code>
     * @param sigma      A multiplier of sigma to determine the range; must be greater than 0
     * @throws IllegalArgumentException if any parameter is invalid
     *
     */
    public void addCustomRuleWithin(int count, int windowSize, int sigma) throws IllegalArgumentException {
        if ((windowSize < 1) || (count < 1) || (sigma < 1))
            throw new IllegalArgumentException("Illegal argument(s) specified");
        int actualSize = windowSize < count ? count : windowSize;
        if (findRuleWithin(count, actualSize, sigma) == -1) {
            int[] rule = new int[3];
            rule[0] = count;
            rule[1] = actualSize;
            rule[2] = sigma;
            m_customRulesWithin.addElement(rule);
        }
    }


    private void checkRuleWithinIndex(int index) throws IllegalArgumentException {
        if ((index < 0) || (index >= m_customRulesWithin.size()))
            throw new IllegalArgumentException("Invalid rule within index");
    }


    /**
     * This method finds the index for a custom rule utilizing the specified parameters
     *
     * @param count      Same as in <code>addCustomRuleWithin</code>
     * @param windowSize Same as in <code>addCustomRuleWithin</code>
     * @param sigma      Same as in <code>addCustomRuleWithin</code>
     * @return The index of the custom rule utilizing the supplied parameters; -1 if not found
     */
    public int findRuleWithin(int count, int windowSize, int sigma) {
        int intIndex = -1;
        for (int count1 = 0; count1 < m_customRulesWithin.size(); count1++) {
            int[] rule = (int[]) m_customRulesWithin.elementAt(count1);
            // Check values for consistency
            if (rule[0] == count && rule[1] == windowSize && rule[2] == sigma) {
                intIndex = count1;
                break;
            }
        }
        return intIndex;
    }


    /**
     * Returns how many custom "within" rules exist
     *
     * @return How many custom "within" rules exist
     */
    public int getCustomRuleWithinCount() {
        return m_customRulesWithin.size();
    }


    /**
     * Retrieves an array containing three <code>int</code>s that define the
     * custom "within" rule, with their usage defined in <code>addCustomRuleWithin</code>
     * @param index Which custom rule definition to retrieve
     * @return An array containing three <code>int</code>s that define the
     * “within” rule, with their usage defined in <code>addCustomRuleWithin</code>
     * @throws IllegalArgumentException if the specified index is invalid
     */
    public int[] getCustomRuleWithin(int index) throws IllegalArgumentException {
        checkRuleWithinIndex(index);
        return (int[]) m_customRulesWithin.elementAt(index);
    }


    /**
     * Removes the custom rule defined by the given index
     *
     * @param index Which custom rule to remove
     * @throws IllegalArgumentException if the specified index is invalid
     */
    public void removeCustomRuleWithin(int index) throws IllegalArgumentException {
        checkRuleWithinIndex(index);
        m_customRulesWithin.removeElementAt(index);
    }


    /**
     * Checks defined custom rule against the passed-in data set
     *
     * @param index Which custom rule from which to test
     * @param type  The type of data on which to run the test
     * @return null if no bad points are found; an array of <code>int</code>s
     * with the trailing edge location of the invalid windows
     * @throws IllegalArgumentException if either index or type are invalid
     */
    public int[] testCustomRuleWithin(int index, int type) throws IllegalArgumentException {
        checkRuleWithinIndex(index);
        checkType(type);
        double[] data = getTypeData(type);
        double mean = getTypeAverage(type);
        double sigma = getTypeSigma(type);

        int[] rule = (int[]) m_customRulesWithin.elementAt(index);
        int count = rule[0];
        int windowSize = rule[1];
        int sigmaUsed = rule[2];

        // Verify enough data
        if (data.length < windowSize) return null;

        double checkUpper = mean + (sigmaUsed * sigma);
        double checkLower = mean - (sigmaUsed * sigma);

        // If nothing could be out of spec, then do not run test
        if (checkUpper <= 0.0 && (type == R_CHART || type == S_CHART))
            return null;

        if (checkLower < 0.0 && (type == R_CHART || type == S_CHART))
            checkLower = 0.0;

        int[] bad = null;

        if (getLeftToRight()) {
            bad = testCustomRuleWithin(data, checkUpper, checkLower, windowSize, count);
        } else {
            bad = testCustomRuleWithin(SPCMovingStats.reverse(data), checkUpper, checkLower, windowSize, count);
            if (bad != null) {
                bad = SPCMovingStats.reverseIndex(bad, data.length);
            }
        }
        return bad;
    }


    /**
     * <B>Points Beyond Sigma Limit Test</B>
     * <p>
     * This test checks to see if <code>count</code> or more points
     * are <B>beyond</B> <code>sigma</code> sigmas of the center line
     * in the <code>windowSize</code> preceeding points.
     * <p>
     * For example: <code>addCustomRuleBeyond(2, 3, 2);</code>
     * will "flag" a sample when at least 2 of the 3 preceeding
     * points lie <B>beyond</B> 2 sigma from the mean.
     * <p>
     * If a rule with the exact same parameters has already been set,
     * then this method will not set another rule
     *
     * @param count      How many points of the window must lie beyond the limits; must be greater than 0
     * @param windowSize The number of preceeding data points to test; must be greater than 0 -- If it is less than <code>count</code>,
     *                   then <code>count</code> is used as <code>windowSize</code>
     * @param sigma      A multiplier of sigma; e.g., using 2 will do 2 sigma; must be greater than 0
     * @throws IllegalArgumentException if any argument is invalid
     *
     */
    public void addCustomRuleBeyond(int count, int windowSize, int sigma) {
        if ((windowSize < 1) || (count < 1) || (sigma < 1))
            throw new IllegalArgumentException("Illegal argument(s) specified");
        int actualSize = windowSize < count ? count : windowSize;

        if (findRuleBeyond(count, actualSize, sigma) == -1) {
            int[] rule = new int[3];
            rule[0] = count;
            rule[1] = actualSize;
            rule[2] = sigma;
            m_customRulesBeyond.addElement(rule);
        }
    }


    private void checkRuleBeyondIndex(int index) throws IllegalArgumentException {
        if ((index < 0) || (index >= m_customRulesBeyond.size()))
            throw new IllegalArgumentException("Invalid rule within index");
    }


    /**
     * This method finds the index for a custom rule utilizing the specified parameters
     *
     * @param count      Same as in <code>addCustomRuleBeyond</code>
     * @param windowSize Same as in <code>addCustomRuleBeyond</code>
     * @param sigma      Same as in <code>addCustomRuleBeyond</code>
     * @return The index of the custom rule utilizing the supplied parameters; -1 if not found
     */
    public int findRuleBeyond(int count, int windowSize, int sigma) {
        int intIndex = -1;
        for (int count1 = 0; count1 < m_customRulesBeyond.size(); count1++) {
            int[] rule = (int[]) m_customRulesBeyond.elementAt(count1);
            // Check values for consistency
            if (rule[0] == count && rule[1] == windowSize && rule[2] == sigma) {
                intIndex = count1;
                break;
            }
        }
        return intIndex;
    }


    /**
     * Returns how many custom "beyond" rules exist
     *
     * @return How many custom "beyond" rules exist
     */
    public int getCustomRuleBeyondCount() {
        return m_customRulesBeyond.size();
    }


    /**
     * Retrieves an array containing 3 <code>int</code>s that define the
     * custom "beyond" rule; their usage is defined in <code>addCustomRuleBeyond</code>
     *
     * @param index Which custom rule definition to retrieve
     * @return An array with 3 "int"s defining the
     * “beyond” rule; their usage is defined in <code>addCustomRuleBeyond</code>
     * @throws IllegalArgumentException if the specified index is invalid
     */
    public int[] getCustomRuleBeyond(int index) throws IllegalArgumentException {
        checkRuleBeyondIndex(index);
        return (int[]) m_customRulesBeyond.elementAt(index);
    }


    /**
     * Removes the custom rule defined from the given index
     *
     * @param index Which custom rule to remove
     * @throws IllegalArgumentException if the specified index is invalid
     */
    public void removeCustomRuleBeyond(int index) throws IllegalArgumentException {
        checkRuleBeyondIndex(index);
        m_customRulesBeyond.removeElementAt(index);
    }


    /**
     * Checks defined custom "beyond" rule against the data.
     *
     * @param index Which custom rule to use for the test
     * @param type  The type of data on which to run the test
     * @return null if no bad points are found; an array of <code>int</code>s
     * with the trailing edge location of the invalid windows
     * @throws IllegalArgumentException if either index or type are invalid
     */
    public int[] testCustomRuleBeyond(int index, int type) throws IllegalArgumentException {
        checkRuleBeyondIndex(index);
        checkType(type);
        double[] data = getTypeData(type);
        double mean = getTypeAverage(type);
        double sigma = getTypeSigma(type);

        int[] rule = (int[]) m_customRulesBeyond.elementAt(index);
        int count = rule[0];
        int windowSize = rule[1];
        int sigmaUsed = rule[2];

        // Verify enough data
        if (data.length < windowSize) return null;

        double checkUpper = mean + (sigmaUsed * sigma);
        double checkLower = mean - (sigmaUsed * sigma);

        // If nothing could be out of spec, then do not run test
        if (checkUpper <= 0.0 && (type == R_CHART || type == S_CHART))
            return null;

        if (checkLower < 0.0 && (type == R_CHART || type == S_CHART))
            checkLower = 0.0;

        int[] bad = null;

        if (getLeftToRight()) {
            bad = testCustomRuleBeyond(data, checkUpper, checkLower, windowSize, count);
        } else {
            bad = testCustomRuleBeyond(SPCMovingStats.reverse(data), checkUpper, checkLower, windowSize, count);
            if (bad != null) {
                bad = SPCMovingStats.reverseIndex(bad, data.length);
            }
        }
        return bad;
    }


    /**
     * <B>Run Chart Test</B>
     * <p>
     * If <code>runLength</code> sequentially increasing or decreasing
     * points are found, then the data points are flagged.
     *
     * @param runLength The number of data points in a row for the test
     * @throws IllegalArgumentException if <code>runLength</code> is invalid
     *
     */
    public void addCustomRuleUpDown(int runLength) {
        if (runLength < 1)
            throw new IllegalArgumentException("Illegal argument specified");

        if (findRuleUpDown(runLength) == -1) {
            m_customRulesUpDown.addElement(new Integer(runLength));
        }
    }


    private void checkRuleUpDownIndex(int index) throws IllegalArgumentException {
        if ((index < 0) || (index >= m_customRulesUpDown.size()))
            throw new IllegalArgumentException("Invalid rule within index");
    }


    /**
     * This method finds the index for a custom rule utilizing the specified parameters
     *
     * @param runLength Same as in <code>addCustomRuleUpDown</code>
     * @return The index of the custom rule utilizing the supplied parameters; -1 if not found
     */
    public int findRuleUpDown(int runLength) {
        int foundIndex = -1;
        for (int count = 0; count < m_customRulesUpDown.size(); count++) {
            if (((Integer) m_customRulesUpDown.elementAt(count)).intValue() == runLength) {
                foundIndex = count;
                break;
            }
        }
        return foundIndex;
    }


    /**
     * Returns how many custom "up/down" rules exist
     *
     * @return How many custom "up/down" rules exist
     */
    public int getCustomRuleUpDownCount() {
        return m_customRulesUpDown.size();
    }


    /**
     * Retrieves custom "up/down" rule's run length --
     * how many points in a row
     *
     * @param index Which "up/down" rule to retrieve
     * @return The rule's run length -- how many points in a row
     * @throws IllegalArgumentException if index is invalid
     */
    public int getCustomRuleUpDown(int index) throws IllegalArgumentException {
        checkRuleUpDownIndex(index);
        return ((Integer) m_customRulesUpDown.elementAt(index)).intValue();
    }


    /**
     * Removes custom "up/down" rule defined from the given index
     *
     * @param index Which custom rule to remove
     * @throws IllegalArgumentException if the index is invalid
     */
    public void removeCustomRuleUpDown(int index) throws IllegalArgumentException {
        checkRuleUpDownIndex(index);
        m_customRulesUpDown.removeElementAt(index);
    }


    /**
     * Tests data for the custom "up/down" rule defined by the specified index
     *
     * @param index The "up/down" rule for the test
     * @param type  The type of data on which to run the test
     * @return null if no bad points are found; an array of <code>int</code>s
     * with the trailing edge location of the invalid windows
     * @throws IllegalArgumentException if either index or type are invalid
     */
    public int[] testCustomRuleUpDown(int index, int type) throws IllegalArgumentException {
        checkRuleUpDownIndex(index);
        checkType(type);
        double[] data = getTypeData(type);
        int runLength = getCustomRuleUpDown(index);
        // If the run is invalid -- no points to test
        if (runLength < 2) return null;

        // Verify enough data
        if (data.length < runLength) return null;

        int[] bad = null;
        if (getLeftToRight()) {
            bad = SPCMovingStats.testCustomRunsUpAndDown(data, runLength);
        } else {
            bad = SPCMovingStats.testCustomRunsUpAndDown(SPCMovingStats.reverse(data), runLength);
            if (bad != null) {
                bad = SPCMovingStats.reverseIndex(bad, data.length);
            }
        }
        return bad;
    }


    /**
     * <B>Oscillations Test</B>
     * <p>
     * If a <i>zig-zag</i> pattern of <code>pointCount</code> data points
     * is encountered, then each data point adhering to this pattern
     * will be "flagged."&nbsp;&nbsp;To be specific, this tests for points increasing and decreasing
     * in a list on succession.
     *
     * @param pointCount The number of points in a row to be tested; must be greater than <code>3</code> or else the test always returns <code>null</code>
     * @throws IllegalArgumentException if <code>pointCount</code> is invalid
     *
     */
    public void addCustomRuleOscillating(int pointCount) {
        if (pointCount < 1)
            throw new IllegalArgumentException("Illegal argument specified");

        if (findRuleOscillating(pointCount) == -1) {
            m_customRulesOscillating.addElement(new Integer(pointCount));
        }
    }


    private void checkRuleOscillatingIndex(int index) throws IllegalArgumentException {
        if ((index < 0) || (index >= m_customRulesOscillating.size()))
            throw new IllegalArgumentException("Invalid rule within index");
    }


    /**
     * This method finds the index for a custom "oscillating" rule utilizing the specified parameters
     *
     * @param pointCount Same as in <code>addCustomRuleOscillating</code>
     * @return The index of the custom rule utilizing the supplied parameters; -1 if not found
     */
    public int findRuleOscillating(int pointCount) {
        int foundIndex = -1;
        for (int count = 0; count < m_customRulesOscillating.size(); count++) {
            if (((Integer) m_customRulesOscillating.elementAt(count)).intValue() == pointCount) {
                foundIndex = count;
                break;
            }
        }
        return foundIndex;
    }


    /**
     * Returns how many custom "oscillating" rules exist
     *
     * @return How many custom "oscillating" rules exist
     */
    public int getCustomRuleOscillatingCount() {
        return m_customRulesOscillating.size();
    }


    /**
     * Retrieves number of points in the oscillation
     *
     * @param index Which oscillations rule to retrieve
     * @return The number of points in the oscillation
     * @throws IllegalArgumentException if index is invalid
     * @see #testCustomRuleOscillating(int, int)
     */
    public int getCustomRuleOscillating(int index) throws IllegalArgumentException {
        checkRuleOscillatingIndex(index);
        return ((Integer) m_customRulesOscillating.elementAt(index)).intValue();
    }


    /**
     * Removes custom "oscillations" rule defined for the given index
     *
     * @param index Which custom rule to remove
     * @throws IllegalArgumentException if the index is invalid
     */
    public void removeCustomRuleOscillating(int index) throws IllegalArgumentException {
        checkRuleOscillatingIndex(index);
        m_customRulesOscillating.removeElementAt(index);
    }


    /**
     * Checks data set against oscillations rule defined at the given index
     *
     * @param index The rule for to use for the test
     * @param type  The type of data on which to run the test
     * @return null if no bad points are found; an array of <code>int</code>s
     * with the trailing edge location of the invalid windows
     * @throws IllegalArgumentException if either index or type are invalid
     * @see #testCustomRuleOscillating(int, int)
     */
    public int[] testCustomRuleOscillating(int index, int type) throws IllegalArgumentException {
        checkRuleOscillatingIndex(index);
        checkType(type);
        double[] data = getTypeData(type);
        int runLength = getCustomRuleOscillating(index);
        // If the run is invalid -- no points to test
        if (runLength < 4) return null;

        // Verify enough data
        if (data.length < runLength) return null;

        int[] bad = null;

        // toLeftToRight flag tells how to interpret output index
        if (getLeftToRight()) {
            bad = SPCMovingStats.testCustomOscillations(data, runLength);
        } else {
            // In this case, use the reversed data array to do the test
            bad = SPCMovingStats.testCustomOscillations(SPCMovingStats.reverse(data), runLength);

            if (bad != null) {
                bad = SPCMovingStats.reverseIndex(bad, data.length);
            }
        }
        return bad;
    }
/*=====================================================================
    * END CUSTOM RULES
	 =====================================================================*/


    private int[] getBadPointsArray(int size) {
        int[] bad = new int[size];
        for (int count = 0; count < bad.length; count++) {
            bad[count] = -1;
        }
        return bad;
    }


    /**
     * Imports data and auto control limits that had been output using
     * <code>exportData</code> method
     * <p>
     * Note that private members may be directly set in this method
     * </p>
     *
     * @param data A <code>byte</code> array to serve as input
     * @throws IllegalArgumentException if <code>data</code> is <code>null</code> or cannot be read
     * @see #exportData
     *
     */
    public void importData(byte[] data) throws IllegalArgumentException {
        if (data == null) {
            throw new IllegalArgumentException("Invalid byte array specified.");
        }
        Hashtable ht;
        try {
            ht = (Hashtable) Statistics.byteArrayToObject(data);
            new SPCGroupStats().setInnerData(ht);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Invalid byte array specified.");
        }
        setInnerData(ht);
    }


    /**
     * Exports stats data into a <code>byte</code> array.  This can be used,
     * for example, to store stats and limits for later retrieval and use
     *
     * @return A <code>byte</code> array
     * @see #importData(byte[])
     *
     */
    public byte[] exportData() { // hashtable to byte[]
        byte[] output = null;
        Hashtable o = genHashtable(); // use Hashtable to serialize
        output = Statistics.objectToByteArray(o);
        return output;
    }


    private void setInnerData(Hashtable o) {
        String className = (String) o.get("className");
        Date creationDate = (Date) o.get("creationDate");
        String javaVersion = (String) o.get("javaVersion");
        m_subgroup = ((Integer) o.get("m_subgroup")).intValue();
        m_data = (Vector) o.get("m_data");
        m_time_field = (Vector) o.get("m_time_field");
        m_context_field = (Vector) o.get("m_context_field");
        m_range = (Vector) o.get("m_range");
        m_stdDev = (Vector) o.get("m_stdDev");
        m_average = (Vector) o.get("m_average");
        m_allData = (Vector) o.get("m_allData");
        m_minimum = (Vector) o.get("m_minimum");
        m_maximum = (Vector) o.get("m_maximum");
        m_ewmaData = (Vector) o.get("m_ewmaData");
        m_ewmaUCL = (Vector) o.get("m_ewmaUCL");
        m_ewmaLCL = (Vector) o.get("m_ewmaLCL");
        m_cusumData = (Vector) o.get("m_cusumData");
        m_target = ((Double) o.get("m_target")).doubleValue();
        m_UCL = (double[]) o.get("m_UCL");
        m_LCL = (double[]) o.get("m_LCL");
        m_USL = ((Double) o.get("m_USL")).doubleValue();
        m_LSL = ((Double) o.get("m_LSL")).doubleValue();
        m_autoControlLimits = ((Boolean) o.get("m_autoControlLimits")).booleanValue();
        m_dirty = ((Boolean) o.get("m_dirty")).booleanValue();
        m_maxElements = ((Integer) o.get("m_maxElements")).intValue();
        m_rangeAverage = ((Double) o.get("m_rangeAverage")).doubleValue();
        m_rangeStdDev = ((Double) o.get("m_rangeStdDev")).doubleValue();
        m_stdDevAverage = ((Double) o.get("m_stdDevAverage")).doubleValue();
        m_stdDevStdDev = ((Double) o.get("m_stdDevStdDev")).doubleValue();
        m_averageAverage = ((Double) o.get("m_averageAverage")).doubleValue();
        m_averageStdDev = ((Double) o.get("m_averageStdDev")).doubleValue();
        m_allAverage = ((Double) o.get("m_allAverage")).doubleValue();
        m_allStdDev = ((Double) o.get("m_allStdDev")).doubleValue();
        m_rSigmaEstimate = ((Double) o.get("m_rSigmaEstimate")).doubleValue();
        m_sSigmaEstimate = ((Double) o.get("m_sSigmaEstimate")).doubleValue();
        m_ewmaLambda = ((Double) o.get("m_ewmaLambda")).doubleValue();
        m_ewmaType = ((Integer) o.get("m_ewmaType")).intValue();
        m_cusumType = ((Integer) o.get("m_cusumType")).intValue();
        m_bCheck1Beyond3Sigma = ((Boolean) o.get("m_bCheck1Beyond3Sigma")).booleanValue();
        m_bCheck2OutOf3Beyond2Sigma = ((Boolean) o.get("m_bCheck2OutOf3Beyond2Sigma")).booleanValue();
        m_bCheck4OutOf5Beyond1Sigma = ((Boolean) o.get("m_bCheck4OutOf5Beyond1Sigma")).booleanValue();
        m_bCheckRunsAboveBelowCenter = ((Boolean) o.get("m_bCheckRunsAboveBelowCenter")).booleanValue();
        m_bCheckRunsUpAndDown = ((Boolean) o.get("m_bCheckRunsUpAndDown")).booleanValue();
        m_bCheckOscillations = ((Boolean) o.get("m_bCheckOscillations")).booleanValue();
        m_bCheck15Within1Sigma = ((Boolean) o.get("m_bCheck15Within1Sigma")).booleanValue();
        m_sigmaToUse = ((Integer) o.get("m_sigmaToUse")).intValue();
        m_newest = ((Boolean) o.get("m_newest")).booleanValue();
        m_A = ((Double) o.get("m_A")).doubleValue();
        m_A2 = ((Double) o.get("m_A2")).doubleValue();
        m_A3 = ((Double) o.get("m_A3")).doubleValue();
        m_B3 = ((Double) o.get("m_B3")).doubleValue();
        m_B4 = ((Double) o.get("m_B4")).doubleValue();
        m_B5 = ((Double) o.get("m_B5")).doubleValue();
        m_B6 = ((Double) o.get("m_B6")).doubleValue();
        m_D1 = ((Double) o.get("m_D1")).doubleValue();
        m_D2 = ((Double) o.get("m_D2")).doubleValue();
        m_D3 = ((Double) o.get("m_D3")).doubleValue();
        m_D4 = ((Double) o.get("m_D4")).doubleValue();
        m_customRulesWithin = (Vector) o.get("m_customRulesWithin");
        if (m_customRulesWithin == null)
            m_customRulesWithin = new Vector();
        m_customRulesBeyond = (Vector) o.get("m_customRuleBeyond");
        if (m_customRulesBeyond == null)
            m_customRulesBeyond = new Vector();
        m_customRulesUpDown = (Vector) o.get("m_customRulesUpDown");
        if (m_customRulesUpDown == null)
            m_customRulesUpDown = new Vector();
        m_customRulesOscillating = (Vector) o.get("m_customRulesOscillating");
        if (m_customRulesOscillating == null)
            m_customRulesOscillating = new Vector();
    }


    private Hashtable genHashtable() {
        Hashtable ht = new Hashtable();
        ht.put("className", getClass().getName());
        ht.put("creationDate", new Date());
        ht.put("javaVersion", System.getProperty("java.version"));
        ht.put("m_subgroup", new Integer(m_subgroup));
        ht.put("m_data", m_data);
        ht.put("m_time_field", m_time_field);
        ht.put("m_context_field", m_context_field);
        ht.put("m_range", m_range);
        ht.put("m_stdDev", m_stdDev);
        ht.put("m_average", m_average);
        ht.put("m_allData", m_allData);
        ht.put("m_minimum", m_minimum);
        ht.put("m_maximum", m_maximum);
        if (m_ewmaData != null)
            ht.put("m_ewmaData", m_ewmaData);
        if (m_ewmaUCL != null)
            ht.put("m_ewmaUCL", m_ewmaUCL);
        if (m_ewmaLCL != null)
            ht.put("m_ewmaLCL", m_ewmaLCL);
        if (m_cusumData != null)
            ht.put("m_cusumData", m_cusumData);
        ht.put("m_target", new Double(m_target));
        ht.put("m_UCL", m_UCL);
        ht.put("m_LCL", m_LCL);
        ht.put("m_USL", new Double(m_USL));
        ht.put("m_LSL", new Double(m_LSL));
        ht.put("m_autoControlLimits", new Boolean(m_autoControlLimits));
        ht.put("m_dirty", new Boolean(m_dirty));
        ht.put("m_newest", new Boolean(m_newest));
        ht.put("m_maxElements", new Integer(m_maxElements));

        ht.put("m_rangeAverage", new Double(m_rangeAverage));
        ht.put("m_rangeStdDev", new Double(m_rangeStdDev));
        ht.put("m_stdDevAverage", new Double(m_stdDevAverage));
        ht.put("m_stdDevStdDev", new Double(m_stdDevStdDev));
        ht.put("m_averageAverage", new Double(m_averageAverage));
        ht.put("m_averageStdDev", new Double(m_averageStdDev));
        ht.put("m_allAverage", new Double(m_allAverage));
        ht.put("m_allStdDev", new Double(m_allStdDev));
        ht.put("m_rSigmaEstimate", new Double(m_rSigmaEstimate));
        ht.put("m_sSigmaEstimate", new Double(m_sSigmaEstimate));
        ht.put("m_ewmaLambda", new Double(m_ewmaLambda));
        ht.put("m_ewmaType", new Integer(m_ewmaType));
        ht.put("m_cusumType", new Integer(m_cusumType));
        ht.put("m_bCheck1Beyond3Sigma", new Boolean(m_bCheck1Beyond3Sigma));
        ht.put("m_bCheck2OutOf3Beyond2Sigma", new Boolean(m_bCheck2OutOf3Beyond2Sigma));
        ht.put("m_bCheck4OutOf5Beyond1Sigma", new Boolean(m_bCheck4OutOf5Beyond1Sigma));
        ht.put("m_bCheckRunsAboveBelowCenter", new Boolean(m_bCheckRunsAboveBelowCenter));
        ht.put("m_bCheckRunsUpAndDown", new Boolean(m_bCheckRunsUpAndDown));
        ht.put("m_bCheckOscillations", new Boolean(m_bCheckOscillations));
        ht.put("m_bCheck15Within1Sigma", new Boolean(m_bCheck15Within1Sigma));
        ht.put("m_sigmaToUse", new Integer(m_sigmaToUse));
        ht.put("m_A", new Double(m_A));
        ht.put("m_A2", new Double(m_A2));
        ht.put("m_A3", new Double(m_A3));
        ht.put("m_B3", new Double(m_B3));
        ht.put("m_B4", new Double(m_B4));
        ht.put("m_B5", new Double(m_B5));
        ht.put("m_B6", new Double(m_B6));
        ht.put("m_D1", new Double(m_D1));
        ht.put("m_D2", new Double(m_D2));
        ht.put("m_D3", new Double(m_D3));
        ht.put("m_D4", new Double(m_D4));
        ht.put("m_rule0Bad", m_rule0Bad);
        ht.put("m_rule1Bad", m_rule1Bad);
        ht.put("m_rule2Bad", m_rule2Bad);
        ht.put("m_rule3Bad", m_rule3Bad);
        ht.put("m_rule4Bad", m_rule4Bad);
        ht.put("m_rule5Bad", m_rule5Bad);
        ht.put("m_rule6Bad", m_rule6Bad);
        ht.put("m_customRulesWithin", m_customRulesWithin);
        ht.put("m_customRuleBeyond", m_customRulesBeyond);
        ht.put("m_customRulesUpDown", m_customRulesUpDown);
        ht.put("m_customRulesOscillating", m_customRulesOscillating);

        return ht;
    }


    /**
     * Add a new group of data.  The array must contain exactly as many elements
     * as the subgroup size that was set when created.  Any additional data fields
     * are to be set via other methods.
     *
     * @param list An array of data
     * @throws IllegalArgumentException if the list size doesn't equal the subgroup size
     */
    public void addGroup(double[] list) {
        Vector v = new Vector();
        for (int count = 0; count < list.length; count++) {
            v.addElement(new Double(list[count]));
        }
        addGroup(v);
    }


    private void collectBadPoints(int[] bad, Vector v) throws IllegalArgumentException {
        Vector v2 = new Vector();
        v2.add(new Integer(bad[0]));
        for (int count = 1; count < bad.length; count++) {
            if (bad[count] > 0) {
                v2.add(new Integer(bad[count]));
            }
        }
        v.addAll(v2);
    }


    /**
     * Add a new group of data.  The vector must contain exactly as many elements
     * as the subgroup size that was set when created.  Any additional data fields
     * are to be set via other methods.
     *
     * @param list A vector of data in the form of Doubles
     * @throws IllegalArgumentException if the list size doesn't equal the subgroup size
     *
     */
    public void addGroup(Vector list) {
        if (list.size() != m_subgroup)
            throw new IllegalArgumentException("Trying to add group with size not equal to group size");

        // copy elements over to store new group
        m_data.addElement(list);
        double vectorRange = Statistics.range(list);
        double vectorStdDev = Statistics.standardDeviation(list);
        double vectorAverage = Statistics.average(list);
        double vectorMin = Statistics.minimum(list);
        double vectorMax = Statistics.maximum(list);
        m_range.addElement(new Double(vectorRange));
        m_stdDev.addElement(new Double(vectorStdDev));
        m_average.addElement(new Double(vectorAverage));
        m_minimum.addElement(new Double(vectorMin));
        m_maximum.addElement(new Double(vectorMax));
        for (int i = 0; i < list.size(); i++)
            m_allData.addElement(list.elementAt(i));

        m_dirty = true;

        // deal with possible exceeding of the maximum number of groups
        if (m_data.size() > m_maxElements) {
            m_data.removeElementAt(0);
            m_range.removeElementAt(0);
            m_stdDev.removeElementAt(0);
            m_average.removeElementAt(0);
            m_minimum.removeElementAt(0);
            m_maximum.removeElementAt(0);
            for (int i = 0; i < m_subgroup; i++) // remove the oldest group data from m_allData
                m_allData.removeElementAt(0);
        }

    }

    public void addContextFieldData(Object o) {

        if (o == null) {
            m_context_field.add(null);
        } else {
            String temp = o.toString();
            m_context_field.add(temp);
        }

        if (m_context_field.size() > m_maxElements)
            m_context_field.removeElementAt(0);
    }

    public void addTimeFieldData(Object o) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    	if (o != null && o.getClass().getName().equals("com.allevia.compatibility.ui.Time"))
    		m_time_field.add(o.toString());
        else
            m_time_field.add(null);

        if (m_time_field.size() > m_maxElements)
            m_time_field.removeElementAt(0);
    }
    private String dateFormat(Object o) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException{

        String value = null;
        String className = o.getClass().getName();

        if (className.equals("com.allevia.compatibility.ui.Time")) {
        	value = (String)o.getClass().getMethod("formatLongTime").invoke(o);
        }
        return value;
    }
    protected Vector getAdditionalContextFieldVector() throws IllegalArgumentException {
        return m_context_field;
    }


    protected Vector getAdditionalTimeFieldVector() throws IllegalArgumentException {
        return m_time_field;
    }

    /**
     * Get how many groups exist
     *
     * @return How many groups exist
     */
    public int getDataSize() {
        int size = 0;
        if (m_data != null)
            size = m_data.size();
        return size;
    }


    /**
     * Returns <b>all</b> data.  Note that this is one long vector.
     * This has elements equal to <code>(subgroup size * data size)</code>
     *
     * @return A <code>Vector</code> of double values
     */
    public Vector getAllDataVector() {
        update();
        return m_allData;
    }


    /**
     * Whether control limits are recalculated automatically when data changes
     *
     * @return <code>true</code> if control limits are calculated automatically
     */
    public boolean getAutoControlLimits() {
        return m_autoControlLimits;
    }


    /**
     * Get the vector of averages, one for each group
     *
     * @return Get the vector of averages, one for each group
     */
    public Vector getAverageVector() {
        update();
        return m_average;
    }


    /**
     * See if the test for 1 point is over 3 sigma
     *
     * @return A boolean
     */
    public boolean getCheck1Beyond3Sigma() {
        return m_bCheck1Beyond3Sigma;
    }


    /**
     * See if the test for 2 of 3 points over 2 sigma
     *
     * @return A boolean
     */
    public boolean getCheck2OutOf3Beyond2Sigma() {
        return m_bCheck2OutOf3Beyond2Sigma;
    }


    /**
     * See if the test for 4 of 5 points over 1 sigma
     *
     * @return A boolean
     */
    public boolean getCheck4OutOf5Beyond1Sigma() {
        return m_bCheck4OutOf5Beyond1Sigma;
    }


    /**
     * See if the test for consecutive points staying above or below the center line
     *
     * @return A boolean
     */
    public boolean getCheckRunsAboveBelowCenter() {
        return m_bCheckRunsAboveBelowCenter;
    }


    /**
     * See if the test for consecutive points increasing or decreasing
     *
     * @return A boolean
     */
    public boolean getCheckRunsUpAndDown() {
        return m_bCheckRunsUpAndDown;
    }


    /**
     * See if the test for consecutive points alternating up and down
     *
     * @return A boolean
     */
    public boolean getCheckOscillations() {
        return m_bCheckOscillations;
    }


    /**
     * See if the test for 15 consecutive points within 1 sigma
     *
     * @return A boolean
     */
    public boolean getCheck15Within1Sigma() {
        return m_bCheck15Within1Sigma;
    }


    /**
     * See if the test for ALL RULES
     *
     * @return A boolean
     */
    public boolean getCheckAllRules() {
        return m_bCheckAllRules;
    }


    /**
     * Get the process capability ratio
     *
     * @return CP, the process capability ratio
     */
    public double getCp() {
        if ((m_LSL == 0) && (m_USL == 0))
            return 0.0; //spec limits not set
        update();
        double sigma = 0.0;
        switch (m_sigmaToUse) {
            case R_CHART:
                sigma = getRChartSigmaEstimate();
                break;
            case 1:
                sigma = getSChartSigmaEstimate();
                break;
            case 2:
                sigma = m_allStdDev;
                break;
            default:
                sigma = getRChartSigmaEstimate();
        }
        return (m_USL - m_LSL) / (6 * sigma);
    }


    /**
     * Get the minimum process capability ratio
     *
     * @return CPK, CP adjusted for mean and centering of data
     */
    public double getCpk() {
        if ((m_LSL == 0) && (m_USL == 0)) return 0.0; //spec limits not set
        update();
        double sigma = 0.0;
        switch (m_sigmaToUse) {
            case R_CHART:
                sigma = getRChartSigmaEstimate();
                break;
            case 1:
                sigma = getSChartSigmaEstimate();
                break;
            case 2:
                sigma = m_allStdDev;
                break;
            default:
                sigma = getRChartSigmaEstimate();
        }
        double average = getTypeAverage(XBAR_R_CHART);
        return Math.min((m_USL - average) / (3 * sigma), (average - m_LSL) / (3 * sigma));
    }


    /**
     * Get the target's process capability ratio
     *
     * @return CPM
     */
    public double getCpm() {
        if ((m_LSL == 0) && (m_USL == 0)) return 0.0; //spec limits not set
        update();
        double sigma = 0.0;
        switch (m_sigmaToUse) {
            case R_CHART:
                sigma = getRChartSigmaEstimate();
                break;
            case 1:
                sigma = getSChartSigmaEstimate();
                break;
            case 2:
                sigma = m_allStdDev;
                break;
            default:
                sigma = getRChartSigmaEstimate();
        }
        double average = getTypeAverage(XBAR_R_CHART);
        double distAvTarget = average - m_target;
        return (m_USL - m_LSL) / (6 * Math.sqrt((sigma * sigma) + (distAvTarget * distAvTarget)));
    }


    /**
     * Get the process capability ratio, as a percent capability ratio
     *
     * @return CR
     */
    public double getCr() {
        double cp = getCp();
        double cr = 0.0;
        if (cp != 0.0)
            cr = 100 / cp;
        return cr;
    }


    /**
     * Retrieves the Accumulated sums for the CUSUM chart
     *
     * @param type The type can be: <code>R_CHART</code> or <code>S_CHART</code>
     * @return The Accumulated sums for the CUSUM chart
     * @throws IllegalArgumentException if the type is invalid
     */
    public Vector getCusumDataVector(int type) throws IllegalArgumentException {
        if ((type != m_cusumType) || (m_dirty == true) || (m_cusumData == null)) // need to recalculate
        {
            if ((type == R_CHART) || (type == S_CHART)) {
                m_cusumType = type;
            } else {
                throw new IllegalArgumentException("Illegal type specified");
            }
            update();
            double sum = 0;
            double mean = m_averageAverage;
            Vector v = null;
            Vector result = new Vector();
            if (type == R_CHART) {
                mean = m_rangeAverage;
                v = m_range;
            } else if (type == S_CHART) {
                mean = m_stdDevAverage;
                v = m_stdDev;
            }
            for (int count = 0; count < v.size(); count++) {
                sum = sum + (((Double) v.elementAt(count)).doubleValue() - mean);
                result.addElement(new Double(sum));
            }
            return result;
        } else {
            return m_cusumData;
        }
    }


    /**
     * Get lambda, the weighting factor used to scale EWMA data
     *
     * @return Lambda, the weighting factor used to scale EWMA data
     */
    public double getEwmaLambda() {
        return m_ewmaLambda;
    }


    /**
     * Retrieves the Exponentially Weighted Moving Average values
     *
     * @param type The type can be: <code>R_CHART</code>
     *             or <code>S_CHART</code>
     * @return Vector of the EWMA
     */
    public Vector getEwmaDataVector(int type) {
        if ((type != m_ewmaType) || (m_dirty == true) || (m_ewmaData == null)) // need to recalculate
        {
            m_ewmaType = type;
            update();
            double oldEwma = m_averageAverage;
            double currentEwma = 0;
            double sigma = 0;
            Double xBar;
            Vector v;
            Vector result = new Vector();
            if (type == R_CHART || m_subgroup == 1) {
                sigma = m_rSigmaEstimate;
            } else if (type == S_CHART) {
                sigma = m_sSigmaEstimate;
            }
            if (m_subgroup == 1)
                v = m_allData;
            else
                v = m_average;
            for (int count = 0; count < v.size(); count++) {
                xBar = (Double) v.elementAt(count);
                currentEwma = (m_ewmaLambda * xBar.doubleValue()) + ((1 - m_ewmaLambda) * oldEwma);
                oldEwma = currentEwma;
                result.addElement(new Double(currentEwma));
            }

            return result;
        } else {
            return m_ewmaData;
        }
    }


    /**
     * Retrieves the Exponentially Weighted Moving Average LCL
     *
     * @param type The type can be: <code>R_CHART</code>
     *             or <code>S_CHART</code>
     * @return Vector of the EWMA LCL
     */
    public Vector getEwmaLclVector(int type) {
        if ((type != m_ewmaType) || (m_dirty == true) || (m_ewmaLCL == null)) // need to recalculate
        {
            update();
            double xBarBar = m_averageAverage;
            double sigma = 0;
            double termEWMA = 0;
            Vector result = new Vector();
            switch (type) {
                case R_CHART:
                    sigma = m_rSigmaEstimate;
                    break;
                case S_CHART:
                    sigma = m_sSigmaEstimate;
                    break;
            }
            int k = m_average.size();
            for (int i = 0; i < k; i++) {
                double arg = 2 * (i + 1);
                double pow = Math.pow(1 - m_ewmaLambda, arg);
                termEWMA = (m_ewmaLambda / (2 - m_ewmaLambda)) * (1 - pow);
                termEWMA = Math.sqrt(termEWMA);
                termEWMA = (3 * sigma / Math.sqrt(m_subgroup)) * termEWMA;
                double limit = xBarBar - termEWMA;
                result.addElement(new Double(limit));
            }
            return result;
        } else {
            return m_ewmaLCL;
        }
    }


    /**
     * Retrieves the Exponentially Weighted Moving Average UCL
     *
     * @param type The type can be: <code>R_CHART</code>
     *             or <code>S_CHART</code>
     * @return Vector of the EWMA UCL
     */
    public Vector getEwmaUclVector(int type) {
        if ((type != m_ewmaType) || (m_dirty == true) || (m_ewmaUCL == null)) // need to recalculate
        {
            update();
            double xBarBar = m_averageAverage;
            double sigma = 0;
            double termEWMA = 0;
            Vector result = new Vector();
            switch (type) {
                case R_CHART:
                    sigma = m_rSigmaEstimate;
                    break;
                case S_CHART:
                    sigma = m_sSigmaEstimate;
                    break;
            }
            int k = m_average.size();
            for (int i = 0; i < k; i++) {
                double arg = 2 * (i + 1);
                double pow = Math.pow(1 - m_ewmaLambda, arg);
                termEWMA = (m_ewmaLambda / (2 - m_ewmaLambda)) * (1 - pow);
                termEWMA = Math.sqrt(termEWMA);
                termEWMA = (3 * sigma / Math.sqrt(m_subgroup)) * termEWMA;
                double limit = xBarBar + termEWMA;
                result.addElement(new Double(limit));
            }
            return result;
        } else {
            return m_ewmaUCL;
        }
    }


    /**
     * Determines the order for which data is to be read, oldest data first
     *
     * @return <code>true</code> leftToRight is increasing time; <code>false</code> leftToRight is decreasing time
     */
    public boolean getLeftToRight() {
        return m_leftToRight;
    }

    protected boolean getIncreasing() {
        return m_increasing;
    }

    protected boolean getDecreasing() {
        return m_decreasing;
    }


    /**
     * Retrieve the Lower Control Limit
     *
     * @param index The type of chart can be: <code>R_CHART</code>,
     *              <code>XBAR_R_CHART</code>, <code>S_CHART</code> or <code>XBAR_S_CHART</code>
     * @return The Lower Control Limit
     */
    public double getLowerControlLimit(int index) {
        update();
        return m_LCL[index];
    }


    /**
     * Get Lower Spec Limit
     *
     * @return Lower Spec Limit
     */
    public double getLowerSpecLimit() {
        return m_LSL;
    }

    /**
     * Get the maximum number of groups this object can contain
     *
     * @return The maximum number of groups this object can contain
     */
    public int getMaximumGroups() {
        return m_maxElements;
    }


    /**
     * Get the maximum value
     *
     * @return Vector of doubles which are the maximums of each group of data
     */
    public Vector getMaximumVector() {
        update();
        return m_maximum;
    }


    /**
     * Get the minimum value
     *
     * @return Vector of doubles which are the minimums of each group of data
     */
    public Vector getMinimumVector() {
        update();
        return m_minimum;
    }


    /**
     * Get Out of Control points for the chart and rule
     *
     * @param type The type can be: <code>R_CHART</code>
     *             or <code>XBAR_R_CHART</code> or <code>XBAR_S_CHART</code>
     *             or <code>S_CHART</code>
     * @param rule Specifies which rule to test, which can be any of their possible parameters:
     *             <code>RULE_XXX</code>
     * @return an <code>int</code> array of the invalid points.  If there are no invalid points, then this is <code>null</code>
     */
    public int[] getOutOfControlPoints(int type, int rule) {
        if ((rule >= RULE_1_BEYOND_3_SIGMA) && (rule <= RULE_ALL_RULES) && (type >= R_CHART) && (type <= XBAR_S_CHART)) {
            update();

            int[] bad = null; // points in invalid positions
            int k = 0;
            switch (rule) {
                case RULE_1_BEYOND_3_SIGMA: {
                    bad = m_rule0Bad[type];
                    break;
                }
                case RULE_2_OF_3_BEYOND_2_SIGMA: {
                    bad = m_rule1Bad[type];
                    break;
                }
                case RULE_4_OF_5_BEYOND_1_SIGMA: {
                    bad = m_rule2Bad[type];
                    break;
                }
                case RULE_RUNS_ABOVE_BELOW_CENTER: {
                    bad = m_rule3Bad[type];
                    break;
                }
                case RULE_RUNS_UP_DOWN: {
                    if (getIncreasing()) {
                        bad = data_increasing[type];
                    } else if (getDecreasing()) {
                        bad = data_decreasing[type];
                    } else {
                        bad = m_rule4Bad[type];
                    }
                    break;
                }
                case RULE_OSCILLATIONS: {
                    bad = m_rule5Bad[type];
                    break;
                }
                case RULE_15_IN_1_SIGMA: {
                    bad = m_rule6Bad[type];
                    break;
                }
                case RULE_ALL_RULES: {
                    bad = m_ruleAllBad[type];
                    break;
                }
                default:
                    break;
            }
            if (bad == null) return bad;
            // Remove the bad value markers
            for (int counter = 0; counter < bad.length; counter++) {
                int val = bad[counter];
                if (val != 0 || (val == 0 && counter == 0)) {
                    k++;
                }
            }
            int[] bad2 = new int[k];
            int n = 0;
            for (int counter = 0; counter < bad.length; counter++) {
                int val = bad[counter];
                if (val != 0 || (val == 0 && counter == 0)) {
                    bad2[n] = val;
                    n++;
                }
            }
            if (bad2.length == 0) return null;
            if (bad2.length == 1 && bad2[0] == 0) return null;

            return bad2;
        } else { // received an unsupported parameter
            return null;
        }
    }


    /**
     * Returns the Sigma Estimate for R Charts and Individuals Charts
     *
     * @return An estimate of the sigma value
     */
    public double getRChartSigmaEstimate() {
        update();
        return m_rSigmaEstimate;
    }


    /**
     * Get the vector of ranges, one for each group
     *
     * @return The vector of ranges, one for each group
     */
    public Vector getRangeVector() {
        update();
        return m_range;
    }


    /**
     * Retrieves the Sigma Estimate for S Charts
     *
     * @return An estimage of the sigma
     */
    public double getSChartSigmaEstimate() {
        update();
        return m_sSigmaEstimate;
    }


    /**
     * Retrieves vector of standard deviations, one for each group
     *
     * @return The vector of standard deviations, one for each group
     */
    public Vector getStdDevVector() {
        update();
        return m_stdDev;
    }


    /**
     * Retrieves the Target Value for data
     *
     * @return Target Value for data
     */
    public double getTarget() {
        return m_target;
    }


    /**
     * Get the average of data
     *
     * @param type The type can be: <code>R_CHART</code>
     *             or <code>XBAR_R_CHART</code> or <code>XBAR_S_CHART</code> or
     *             <code>S_CHART</code>; any other value is treated as <code>R_CHART</code>
     * @return Average of data
     */
    public double getTypeAverage(int type) {
        update();
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            type = R_CHART;
        }
        double avg = 0;
        switch (type) {
            case R_CHART:
                avg = m_rangeAverage;
                break;
            case XBAR_R_CHART:
                avg = m_averageAverage;
                break;
            case S_CHART:
                avg = m_stdDevAverage;
                break;
            case XBAR_S_CHART:
                avg = m_averageAverage;
                break;
            default:
        }
        return avg;
    }


    /**
     * @param type which chart
     * @return an array of double values; <code>null</code> if an invalid type was specified
     */
    public double[] getTypeData(int type) {
        update();
        double[] data = null;
        switch (type) {
            case R_CHART:
                data = Statistics.vectorToArray(m_range);
                break;
            case XBAR_R_CHART:
                data = Statistics.vectorToArray(m_average);
                break;
            case S_CHART:
                data = Statistics.vectorToArray(m_stdDev);
                break;
            case XBAR_S_CHART:
                data = Statistics.vectorToArray(m_average);
                break;
            default:
        }
        return data;
    }


    /**
     * Get the sigma estimation
     *
     * @param type The type can be: <code>R_CHART</code>
     *             or <code>XBAR_R_CHART</code> or <code>XBAR_S_CHART</code> or
     *             <code>S_CHART</code>; any other value is treated as <code>R_CHART</code>
     * @return An estimage of sigma
     */
    public double getTypeSigma(int type) {
        update();
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            type = R_CHART;
        }
        return (m_UCL[type] - getTypeAverage(type)) / 3.0f;
    }


    /**
     * Retrieves the Upper Control Limit
     *
     * @param index The type can be: <code>R_CHART</code>
     *              or <code>XBAR_R_CHART</code> or <code>XBAR_S_CHART</code> or
     *              <code>S_CHART</code>
     * @return The Upper Control Limit
     */
    public double getUpperControlLimit(int index) {
        update();
        return m_UCL[index];
    }


    /**
     * Get the Upper Spec Limit
     *
     * @return Upper Spec Limit
     */
    public double getUpperSpecLimit() {
        return m_USL;
    }


    /**
     * Retrieves the Sigma Estimacion Method used for calculating the capability functions
     *
     * @return an integer indicating which method was selected.
     */
    public int getSigmaToUse() {
        return m_sigmaToUse;
    }


    /**
     * Returns the subgroup size
     *
     * @return How many points per subgroup
     */
    public int getSubgroupSize() {
        return m_subgroup;
    }


    /**
     * @return ZUSL, number of sigmas to upper specification limit
     */
    public double getZusl() {
        double sigma = 0.0;
        switch (m_sigmaToUse) {
            case R_CHART:
                sigma = getRChartSigmaEstimate();
                break;
            case 1:
                sigma = getSChartSigmaEstimate();
                break;
            case 2:
                sigma = m_allStdDev;
                break;
            default:
                sigma = getRChartSigmaEstimate();
        }
        return (m_USL - getTypeAverage(XBAR_R_CHART)) / sigma;
    }


    /**
     * @return ZLSL, number of sigmas to the lower specification limit
     */
    public double getZlsl() {
        double sigma = 0.0;
        switch (m_sigmaToUse) {
            case R_CHART:
                sigma = getRChartSigmaEstimate();
                break;
            case 1:
                sigma = getSChartSigmaEstimate();
                break;
            case 2:
                sigma = m_allStdDev;
                break;
            default:
                sigma = getRChartSigmaEstimate();
        }
        return (getTypeAverage(XBAR_R_CHART) - m_LSL) / sigma;
    }


    /**
     * @return ZMIN, the lesser of the ZUSL and ZLSL
     */
    public double getZmin() {
        return Math.min(getZusl(), getZlsl());
    }


    /**
     * This method runs all the checked tests installed on the object
     *
     * @param type Can be: <code>R_CHART</code>
     *             or <code>XBAR_R_CHART</code> or <code>XBAR_S_CHART</code> or
     *             <code>S_CHART</code>
     * @return A flag with the result of the test.
     */
    public boolean isInControl(int type) throws IllegalArgumentException {
        boolean inControl = true;
        if (m_bCheck1Beyond3Sigma && inControl) inControl = test1Beyond3Sigma(type);
        if (m_bCheck2OutOf3Beyond2Sigma && inControl) inControl = test2OutOf3Beyond2Sigma(type);
        if (m_bCheck4OutOf5Beyond1Sigma && inControl) inControl = test4OutOf5Beyond1Sigma(type);
        if (m_bCheckRunsAboveBelowCenter && inControl) inControl = testRunsAboveBelowCenter(type);
        if (m_bCheckRunsUpAndDown && inControl) inControl = testRunsUpAndDown(type);
        if (m_bCheckOscillations && inControl) inControl = testOscillations(type);
        if (m_bCheck15Within1Sigma && inControl) inControl = test15Within1Sigma(type);
        return inControl;
    }


    /**
     * This method runs a predetermined test on the object
     *
     * @param type Can be: <code>R_CHART</code>
     *             or <code>XBAR_R_CHART</code> or <code>XBAR_S_CHART</code> or
     *             <code>S_CHART</code>
     * @param test Can be: <code>RULE_1_BEYOND_3_SIGMA, RULE_2_OF_3_BEYOND_2_SIGMA, RULE_4_OF_5_BEYOND_1_SIGMA,
     *                          RULE_RUNS_ABOVE_BELOW_CENTER, RULE_RUNS_UP_DOWN, RULE_OSCILLATIONS, RULE_15_IN_1_SIGMA, RULE_ALL_RULES</code>
     * @return A flag with the result of the test.  If a test has not been selected, it will be defaulted to true!
     */
    public boolean isInControlByTest(int type, int test) {
        boolean inControl = true;
        if (m_bCheck1Beyond3Sigma && test == 0) inControl = test1Beyond3Sigma(type);
        if (m_bCheck2OutOf3Beyond2Sigma && test == 1) inControl = test2OutOf3Beyond2Sigma(type);
        if (m_bCheck4OutOf5Beyond1Sigma && test == 2) inControl = test4OutOf5Beyond1Sigma(type);
        if (m_bCheckRunsAboveBelowCenter && test == 3) inControl = testRunsAboveBelowCenter(type);
        if (m_bCheckRunsUpAndDown && test == 4) inControl = testRunsUpAndDown(type);
        if (m_bCheckOscillations && test == 5) inControl = testOscillations(type);
        if (m_bCheck15Within1Sigma && test == 6) inControl = test15Within1Sigma(type);
        if (m_bCheckAllRules && test == 7) inControl = testAllRules(type);
        return inControl;
    }


    /**
     * Should auto control be turned on?  This means control limits that are
     * automatically recalculated as data is received.  This is true by default.
     *
     * @param s Should auto control be turned on?
     */
    public void setAutoControlLimits(boolean s) {
        m_autoControlLimits = s;
    }


    /**
     * This method sets the direction keep for keeping the newest violation.
     * This is false by default.
     */
    public void setNewestViolation(boolean s) {
        m_newest = s;
    }


    /**
     * This method gets the direction keep for keeping the newest violation.
     * This is false by default.
     */
    public boolean getNewestViolation() {
        return m_newest;
    }


    /**
     * Resets the internal vectors to clear all data
     */
    public void resetData() {
        m_data.removeAllElements();
        m_allData.removeAllElements();
        m_range.removeAllElements();
        m_stdDev.removeAllElements();
        m_average.removeAllElements();
        m_minimum.removeAllElements();
        m_maximum.removeAllElements();
        m_ewmaData = null;
        m_ewmaUCL = null;
        m_ewmaLCL = null;
        m_cusumData = null;
        m_UCL = new double[6];
        m_LCL = new double[6];
        m_dirty = true;
    }


    /**
     * Set if the test for 1 point is over 3 sigma
     *
     * @param b A boolean value
     */
    public void setCheck1Beyond3Sigma(boolean b) {
        m_bCheck1Beyond3Sigma = b;
    }


    /**
     * Set if the test for 2 of 3 points over 2 sigma
     *
     * @param b A boolean value
     */
    public void setCheck2OutOf3Beyond2Sigma(boolean b) {
        m_bCheck2OutOf3Beyond2Sigma = b;
    }


    /**
     * Set if the test for 4 of 5 points over 1 sigma
     *
     * @param b A boolean value
     */
    public void setCheck4OutOf5Beyond1Sigma(boolean b) {
        m_bCheck4OutOf5Beyond1Sigma = b;
    }


    /**
     * Set if the test for consecutive points above or below centerline
     *
     * @param b A boolean value
     */
    public void setCheckRunsAboveBelowCenter(boolean b) {
        m_bCheckRunsAboveBelowCenter = b;
    }


    /**
     * Set if the test for consecutive points increasing or decreasing
     *
     * @param b         A boolean value
     * @param direction which direction: SPCGROUP_UP or SPCGROUP_DOWN
     */
    public void setCheckRunsUpAndDown(boolean b, int direction) {
        setIncreasing(false);
        setDecreasing(false);
        m_bCheckRunsUpAndDown = b;
        if (direction == SPCGROUP_UP) {
            setIncreasing(true);
        } else if (direction == SPCGROUP_DOWN) {
            setDecreasing(true);
        }
    }


    /**
     * Set if the test for consecutive points alternating up and down
     *
     * @param b A boolean value
     */
    public void setCheckOscillations(boolean b) {
        m_bCheckOscillations = b;
    }


    /**
     * Set if the test for 15 consecutive points within 1 sigma
     *
     * @param b A boolean value
     */
    public void setCheck15Within1Sigma(boolean b) {
        m_bCheck15Within1Sigma = b;
    }


    /**
     * Set the EWMA Lambda value
     *
     * @param l The new value of lambda
     */
    public void setEwmaLambda(double l) {
        m_ewmaLambda = l;
    }


    /**
     * Set records read either from oldest to newest or from newest to oldest
     *
     * @param s Set the order for which data is to be read.  If <code>true</code>, then it should be read from oldest to newest.  If <code>false</code>, then newest to oldest
     */
    public void setLeftToRight(boolean s) {
        m_leftToRight = s;
    }


    protected void setIncreasing(boolean s) {
        m_increasing = s;
    }


    protected void setDecreasing(boolean s) {
        m_decreasing = s;
    }


    /**
     * Manually set the lower control limit
     *
     * @param type    The type of chart: <code>R_CHART, XBAR_R_CHART, S_CHART, XBAR_S_CHART</code>
     * @param control The lower control limit
     */
    public void setLowerControlLimit(int type, double control) {
        m_LCL[type] = control;
    }


    /**
     * Set Lower Spec Limit
     *
     * @param s Lower Spec Limit
     */
    public void setLowerSpecLimit(double s) {
        m_LSL = s;
    }


    /**
     * Set if the test for ALL RULES
     *
     * @param b A boolean value
     */
    public void setCheckAllRules(boolean b)

    {
        m_bCheckAllRules = b;
    }


    /**
     * Set the maximum number of groups this object can store
     *
     * @param max The maximum number of groups this object can store
     * @throws IllegalArgumentException if <code>max</code> is not greater than <code>0</code>
     */
    public void setMaximumGroups(int max) {
        if (max <= 0)
            throw new IllegalArgumentException("Number of groups must be greater than 0");
        m_maxElements = max;
        // cleanup in case there is excess data
        if (m_maxElements < m_data.size()) {
            while (m_data.size() > m_maxElements) {
                m_data.removeElementAt(0);
                m_range.removeElementAt(0);
                m_average.removeElementAt(0);
                m_minimum.removeElementAt(0);
                m_maximum.removeElementAt(0);
                for (int counter = 0; counter < m_subgroup; counter++)
                    m_allData.removeElementAt(0);
            }
            while (m_stdDev.size() > m_maxElements) {
                m_stdDev.removeElementAt(0);
            }
            m_dirty = true;

        }
    }


    /**
     * Set the Target Value
     *
     * @param t The Target Value
     */
    public void setTarget(double t) {
        m_target = t;
    }


    /**
     * Manually set the upper control limit
     *
     * @param type    The type of chart: <code>R_CHART, XBAR_R_CHART,
     *                S_CHART, XBAR_S_CHART</code>
     * @param control The upper control limit
     */
    public void setUpperControlLimit(int type, double control) {
        m_UCL[type] = control;
    }


    /**
     * Set Upper Spec Limit
     *
     * @param s Upper Spec Limit
     */
    public void setUpperSpecLimit(double s) {
        m_USL = s;
    }


    public void setSigmaToUse(int sigmaToUse) {
        m_sigmaToUse = sigmaToUse;
    }


    /************************** BEGIN WECO TEST RULES *****************************/
    /**
     * Wecko Rule<br>
     * Out of control if 1 point is beyond 3 sigma.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean test1Beyond3Sigma(int type) throws IllegalArgumentException {
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }
        int counter = 0;
        boolean inControl = true;
        double[] vector = getTypeData(type);
        double UCL = m_UCL[type];
        double LCL = m_LCL[type];
        LCL = (LCL < 0) && (type == R_CHART || type == S_CHART) ? 0 : LCL;
        m_rule0Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        for (int i = 0; i < vector.length; i++) {
            if ((vector[i] > UCL) || (vector[i] < LCL)) {
                m_rule0Bad[type][counter] = i;
                counter++;
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) {// pre-initialize so that erroneous bad points will not occur
            m_rule0Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        }
        return inControl;
    }


    /**
     * @return Is in control?
     */
    public boolean testCUSUM() {
        return true;
    }


    /**
     * Runs EWMA Test
     *
     * @param type Can be: <code>R_CHART</code> or <code>S_CHART</code>
     * @return Is in control?
     */
    public boolean testEWMA(int type) {
        double[] ewma = Statistics.vectorToArray(getEwmaDataVector(type));
        double[] ewmaUCL = Statistics.vectorToArray(getEwmaUclVector(type));
        double[] ewmaLCL = Statistics.vectorToArray(getEwmaLclVector(type));
        boolean inControl = true;
        double LCL;

        for (int i = 0; i < ewma.length; i++) {
            LCL = ewmaLCL[i];
            if ((ewma[i] < LCL) || (ewma[i] > ewmaUCL[i])) {
                inControl = false;
                break;
            }
        }
        return inControl;
    }


    /**
     * Wecko Rule<br>
     * Out of control if 2 of 3 points are beyond 2 sigma.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean test2OutOf3Beyond2Sigma(int type) throws IllegalArgumentException {
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }

        boolean inControl = true;
        double[] vector = getTypeData(type);
        double avg = getTypeAverage(type);
        double sigma = getTypeSigma(type);
        double UCL = avg + (2 * sigma);
        double LCL = avg - (2 * sigma);
        LCL = (LCL < 0) && (type == R_CHART || type == S_CHART) ? 0 : LCL;
        int counter = 0;
        int k = 2;
        m_rule1Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        if (m_leftToRight) {
            for (int i = 0; i <= vector.length - 3; i++) {
                int badCount = 0;
                for (int j = 0; j < 3; j++) {
                    if ((vector[i + j] > UCL) || (vector[i + j] < LCL)) {
                        badCount++;
                    }
                }
                if (badCount >= 2) {
                    m_rule1Bad[type][counter] = i + k;
                    counter++;
                }
            }
        } else {
            for (int i = vector.length - 1; i >= 2; i--) {
                int badCount = 0;
                for (int j = 2; j >= 0; j--) {
                    if ((vector[i - j] > UCL) || (vector[i - j] < LCL)) {
                        badCount++;
                    }
                }
                if (badCount >= 2) {
                    m_rule1Bad[type][counter] = i - k;
                    counter++;
                }
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) {// pre-initialize so that erroneous bad points will not occur
            m_rule1Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        }
        return inControl;
    }


    /**
     * Wecko Rule<br>
     * Out of control if 4 of 5 points are beyond 1 sigma.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean test4OutOf5Beyond1Sigma(int type) throws IllegalArgumentException {
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }
        boolean inControl = true;
        double[] vector = getTypeData(type);
        double avg = getTypeAverage(type);
        double sigma = getTypeSigma(type);
        double UCL = avg + sigma;
        double LCL = avg - sigma;
        LCL = (LCL < 0) && (type == R_CHART || type == S_CHART) ? 0 : LCL;
        int counter = 0;
        int k = 4;
        if (vector.length < 5) {
            m_rule2Bad[type] = new int[DEFAULT_MAX];// set size to max array size
            return inControl;
        }
        m_rule2Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        if (m_leftToRight) {
            for (int i = 0; i <= vector.length - 5; i++) {
                int badCount = 0;
                for (int j = 0; j < 5; j++) {
                    if (vector[i + j] > UCL || vector[i + j] < LCL) {
                        badCount++;
                    }
                }
                if (badCount >= 4) {
                    m_rule2Bad[type][counter] = i + k;
                    counter++;
                }
            }
        } else {
            for (int i = vector.length - 1; i >= 4; i--) {
                int badCount = 0;
                for (int j = 4; j >= 0; j--) {
                    if ((vector[i - j] > UCL) || (vector[i - j] < LCL)) {
                        badCount++;
                    }
                }
                if (badCount >= 4) {
                    m_rule2Bad[type][counter] = i - k;
                    counter++;
                }
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) {// pre-initialize so that erroneous bad points will not occur
            m_rule2Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        }
        return inControl;
    }


    /**
     * Wecko Rule<br>
     * Out of control if 8 consecutive points above or below centerline.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean testRunsAboveBelowCenter(int type) throws IllegalArgumentException {
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }
        boolean inControl = true;
        double[] vector = getTypeData(type);
        double avg = getTypeAverage(type);
        int aboveCounter = 0;
        int belowCounter = 0;

        int counter = 0;
        if (vector.length < 8) {
            m_rule3Bad[type] = new int[DEFAULT_MAX];// set size to max array size
            return inControl;
        }
        m_rule3Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        if (m_leftToRight) {
            for (int i = 0; i <= vector.length - 8; i++) {
                aboveCounter = 0;
                belowCounter = 0;
                for (int j = 0; j < 8; j++) {
                    if (vector[i + j] > avg) aboveCounter++;
                    else if (vector[i + j] < avg) belowCounter++;
                }
                if (((aboveCounter - 8) >= 0) || ((belowCounter - 8) >= 0)) {
                    m_rule3Bad[type][counter] = i + 7;
                    counter++;
                }
            }
        } else {
            for (int i = vector.length - 1; i >= 7; i--) {
                aboveCounter = 0;
                belowCounter = 0;
                for (int j = 7; j >= 0; j--)

                {
                    if (vector[i - j] > avg) aboveCounter++;
                    else if (vector[i - j] < avg) belowCounter++;
                }
                if (((aboveCounter - 8) >= 0) || ((belowCounter - 8) >= 0)) {
                    m_rule3Bad[type][counter] = i - 7;
                    counter++;
                }
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) {// pre-initialize so that erroneous bad points will not occur
            m_rule3Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        }
        return inControl;
    }


    /**
     * Wecko Rule<br>
     * Out of control if 6 consecutive points increase or decrease.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean testRunsUpAndDown(int type) throws IllegalArgumentException {
        int increasingCounter = 0;
        int decreasingCounter = 0;

        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }
        boolean inControl = true;
        double[] vector = getTypeData(type);

        int counter = 0;
        data_increasing[type] = new int[DEFAULT_MAX];
        data_decreasing[type] = new int[DEFAULT_MAX];
        if (vector.length < 6) {
            m_rule4Bad[type] = new int[DEFAULT_MAX];// set size to max array size
            return inControl;
        }

        int subtract = 6;
        int testPoints = vector.length - subtract;
        if (testPoints == 0) testPoints = vector.length;
        int[] tempArray = new int[6];
        int[] bad = new int[6];
        m_rule4Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        if (m_leftToRight) {
            for (int i = 0; i <= testPoints; i++) {
                int upCount = 0;
                int downCount = 0;
                bad[0] = i;
                tempArray[0] = i;
                for (int j = 1; ((j < 6) && ((i + j) < vector.length)); j++) {
                    if (vector[i + j] > vector[((i + j) - 1)]) upCount++;
                    else if (vector[i + j] < vector[((i + j) - 1)]) downCount++;

                }
                if ((upCount - (bad.length - 1)) >= 0) {
                    m_rule4Bad[type][counter] = (i + 6 - 1);
                    counter++;

                    data_increasing[type][increasingCounter++] = (i + 6 - 1);

                } else if ((downCount - (bad.length - 1)) >= 0) {
                    m_rule4Bad[type][counter] = (i + 6 - 1);
                    counter++;

                    data_decreasing[type][decreasingCounter++] = (i + 6 - 1);
                }
            }
        } else {
            for (int i = vector.length - 1; i >= 5; i--) {
                int upCount = 0;
                int downCount = 0;
                bad[0] = i;
                tempArray[0] = i;
                for (int j = 0; ((j < 5) && ((i - j) >= 0)); j++) {
                    if (vector[i - j] < vector[((i - j) - 1)]) upCount++;
                    else if (vector[i - j] > vector[((i - j) - 1)]) downCount++;
                }
                if ((upCount - (bad.length - 1)) >= 0) {
                    m_rule4Bad[type][counter] = (i - 6 + 1);
                    counter++;

                    data_increasing[type][increasingCounter++] = (i - 6 + 1);
                } else if ((downCount - (bad.length - 1)) >= 0) {

                    m_rule4Bad[type][counter] = (i - 6 + 1);
                    counter++;

                    data_decreasing[type][decreasingCounter++] = (i - 6 + 1);
                }
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) // pre-initialize so that erroneous bad points will not occur
            m_rule4Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        return inControl;
    }

    protected boolean isIncreasingOfMrule4Bad(int m_rule4BadCounter, int type) {
        boolean notDecreasing = false;

        for (int i = 0; i < data_increasing[type].length; i++) {
            if (m_rule4BadCounter == data_increasing[type][i]) {
                notDecreasing = true;
                break;
            }
        }


        return notDecreasing;
    }


    /**
     * Wecko Rule<br>
     * Out of control if 14 consecutive points alternate up and down.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean testOscillations(int type) throws IllegalArgumentException {
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }
        boolean inControl = true;
        double[] vector = getTypeData(type);
        if (vector.length < 14) {
            m_rule5Bad[type] = new int[DEFAULT_MAX];// set size to max array size
            return inControl;
        }
        int counter = 0;
        m_rule5Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        if (m_leftToRight) {
            for (int i = 0; i <= (vector.length - 14); i++) {
                if (((vector[i + 0] > vector[i + 1]) && (vector[i + 1] < vector[i + 2]) && (vector[i + 2] > vector[i + 3]) && (vector[i + 3] < vector[i + 4]) && (vector[i + 4] > vector[i + 5]) && (vector[i + 5] < vector[i + 6]) && (vector[i + 6] > vector[i + 7]) && (vector[i + 7] < vector[i + 8]) && (vector[i + 8] > vector[i + 9]) && (vector[i + 9] < vector[i + 10]) && (vector[i + 10] > vector[i + 11]) && (vector[i + 11] < vector[i + 12]) && (vector[i + 12] > vector[i + 13])) ||
                        ((vector[i + 0] < vector[i + 1]) && (vector[i + 1] > vector[i + 2]) && (vector[i + 2] < vector[i + 3]) && (vector[i + 3] > vector[i + 4]) && (vector[i + 4] < vector[i + 5]) && (vector[i + 5] > vector[i + 6]) && (vector[i + 6] < vector[i + 7]) && (vector[i + 7] > vector[i + 8]) && (vector[i + 8] < vector[i + 9]) && (vector[i + 9] > vector[i + 10]) && (vector[i + 10] < vector[i + 11]) && (vector[i + 11] > vector[i + 12]) && (vector[i + 12] < vector[i + 13]))) {
                    m_rule5Bad[type][counter] = i + 13;
                    counter++;
                }
            }
        } else {
            for (int i = vector.length - 1; i >= 13; i--) {
                if (((vector[i - 0] > vector[i - 1]) && (vector[i - 1] < vector[i - 2]) && (vector[i - 2] > vector[i - 3]) && (vector[i - 3] < vector[i - 4]) && (vector[i - 4] > vector[i - 5]) && (vector[i - 5] < vector[i - 6]) && (vector[i - 6] > vector[i - 7]) && (vector[i - 7] < vector[i - 8]) && (vector[i - 8] > vector[i - 9]) && (vector[i - 9] < vector[i - 10]) && (vector[i - 10] > vector[i - 11]) && (vector[i - 11] < vector[i - 12]) && (vector[i - 12] > vector[i - 13])) ||
                        ((vector[i - 0] < vector[i - 1]) && (vector[i - 1] > vector[i - 2]) && (vector[i - 2] < vector[i - 3]) && (vector[i - 3] > vector[i - 4]) && (vector[i - 4] < vector[i - 5]) && (vector[i - 5] > vector[i - 6]) && (vector[i - 6] < vector[i - 7]) && (vector[i - 7] > vector[i - 8]) && (vector[i - 8] < vector[i - 9]) && (vector[i - 9] > vector[i - 10]) && (vector[i - 10] < vector[i - 11]) && (vector[i - 11] > vector[i - 12]) && (vector[i - 12] < vector[i - 13]))) {
                    m_rule5Bad[type][counter] = i - 13;
                    counter++;
                }
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) {
            m_rule5Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        }
        return inControl;
    }


    /**
     * Wecko Rule<br>
     * Out of control if 15 consecutive points are within 1 sigma.
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean test15Within1Sigma(int type) throws IllegalArgumentException {
        if ((type < R_CHART) || (type > XBAR_S_CHART)) {
            throw new IllegalArgumentException("Invalid type specified");
        }
        boolean inControl = true;
        double[] vector = getTypeData(type);
        double avg = getTypeAverage(type);
        double sigma = getTypeSigma(type);
        double UCL = avg + sigma;
        double LCL = avg - sigma;
        LCL = (LCL < 0) && (type == R_CHART || type == S_CHART) ? 0 : LCL;
        if (vector.length < 15) {
            m_rule6Bad[type] = new int[DEFAULT_MAX];// set size to max array size
            return inControl;
        }
        int counter = 0;
        m_rule6Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        if (m_leftToRight) {
            for (int i = 0; i <= vector.length - 15; i++) {
                int badCount = 0;
                for (int j = 0; j < 15; j++) {
                    if ((vector[i + j] < UCL) && (vector[i + j] > LCL)) {
                        badCount++;
                    }
                }
                if (badCount >= 15) {
                    m_rule6Bad[type][counter] = i + 14;
                    counter++;
                }
            }
        } else {
            for (int i = vector.length - 1; i >= 14; i--) {
                int badCount = 0;
                for (int j = 0; j <= 14; j++) {
                    if ((vector[i - j] < UCL) && (vector[i - j] > LCL)) {
                        badCount++;
                    }
                }
                if (badCount >= 15) {
                    m_rule6Bad[type][counter] = i - 14;
                    counter++;
                }
            }
        }
        if (counter > 0) inControl = false;
        if (inControl) // pre-initialize so that erroneous bad points will not occur
        {
            m_rule6Bad[type] = new int[DEFAULT_MAX];// set size to max array size
        }
        return inControl;
    }


    /**
     * This method runs ALL Wecko rules
     *
     * @param type Can be: <code>R_CHART, XBAR_R_CHART, XBAR_S_CHART, S_CHART</code>
     * @return Is in control?
     */
    public boolean testAllRules(int type) throws IllegalArgumentException {
        m_ruleAllBad[type] = new int[DEFAULT_MAX];// set size to max array size
        boolean inControl = true;
        Vector v2 = new Vector();
        if (!test1Beyond3Sigma(type))
            collectBadPoints(m_rule0Bad[type], v2);

        if (!test2OutOf3Beyond2Sigma(type))
            collectBadPoints(m_rule1Bad[type], v2);

        if (!test4OutOf5Beyond1Sigma(type))
            collectBadPoints(m_rule2Bad[type], v2);

        if (!testRunsAboveBelowCenter(type))
            collectBadPoints(m_rule3Bad[type], v2);

        if (!testRunsUpAndDown(type))
            collectBadPoints(m_rule4Bad[type], v2);

        if (!testOscillations(type))
            collectBadPoints(m_rule5Bad[type], v2);

        if (!test15Within1Sigma(type))
            collectBadPoints(m_rule6Bad[type], v2);

        // remove duplicate points reported by several rules
        Vector v = new Vector(new HashSet(v2));
        if (v.size() > 0) {
            for (int i = 0; i < v.size(); i++) {
                m_ruleAllBad[type][i] = ((Integer) v.elementAt(i)).intValue();
            }
            inControl = false;
        }

        return inControl;
    }


    /***************************** END WECO TEST RULES *****************************/



    public void update() {
        if (m_dirty == true) {
            updateGroup();
            m_dirty = false;
        }
    }


    private void updateGroup() {
        m_rangeAverage = Statistics.average(m_range);
        m_rangeStdDev = Statistics.standardDeviation(m_range);

        m_stdDevAverage = Statistics.average(m_stdDev);
        m_stdDevStdDev = Statistics.standardDeviation(m_stdDev);
        m_allAverage = Statistics.average(m_allData);
        m_allStdDev = Statistics.standardDeviation(m_allData);
        m_averageAverage = Statistics.average(m_average);
        m_averageStdDev = Statistics.standardDeviation(m_average);
        if (m_autoControlLimits) {
            m_UCL[R_CHART] = m_D4 * m_rangeAverage;
            m_LCL[R_CHART] = m_D3 * m_rangeAverage;
            m_UCL[XBAR_R_CHART] = m_averageAverage + (m_A2 * m_rangeAverage);
            m_LCL[XBAR_R_CHART] = m_averageAverage - (m_A2 * m_rangeAverage);
            m_rSigmaEstimate = m_rangeAverage / d2[m_subgroup];
            m_UCL[S_CHART] = m_B4 * m_stdDevAverage;
            m_LCL[S_CHART] = m_B3 * m_stdDevAverage;
            m_UCL[XBAR_S_CHART] = m_averageAverage + (m_A3 * m_stdDevAverage);
            m_LCL[XBAR_S_CHART] = m_averageAverage - (m_A3 * m_stdDevAverage);
            m_sSigmaEstimate = m_stdDevAverage / c4[m_subgroup];
        }
    }


    /**
     * Utility method for running a custom "within" test.
     *
     * @param data       The values to test
     * @param upper      Exclusive upper bound of the band
     * @param lower      Exclusive lower bound of the band
     * @param windowSize How many consecutive points form a window
     * @param count      How many points of a window must lie within the band
     * @return The trailing index of each flagged window; <code>null</code> if none
     */
    static int[] testCustomRuleWithin(double[] data, double upper, double lower, int windowSize, int count) {
        int[] bad = new int[data.length];
        int k = 0;
        for (int counter = 0; counter <= (data.length - windowSize); counter++) {
            int withinCount = 0;
            for (int innerCount = 0; innerCount < windowSize; innerCount++) {
                if ((data[counter + innerCount] < upper) && (data[counter + innerCount] > lower)) {
                    withinCount++;
                }
            }
            if (withinCount >= count) {
                bad[k] = counter + windowSize - 1;
                k++;
            }
        }
        if (k == 0) return null;
        int[] bad2 = new int[k];
        for (int counter = 0; counter < bad2.length; counter++) {
            bad2[counter] = bad[counter];
        }
        return bad2;
    }


    /**
     * Utility method for running a custom "beyond" test.
     *
     * @param data       The values to test
     * @param upper      Points above this value are beyond
     * @param lower      Points below this value are beyond
     * @param windowSize How many consecutive points form a window
     * @param count      How many points of a window must lie beyond the limits
     * @return The trailing index of each flagged window; <code>null</code> if none
     */
    static int[] testCustomRuleBeyond(double[] data, double upper, double lower, int windowSize, int count) {
        int[] bad = new int[data.length];
        int k = 0;
        for (int counter = 0; counter <= (data.length - windowSize); counter++) {
            int beyondCount = 0;
            for (int innerCount = 0; innerCount < windowSize; innerCount++) {
                if ((data[counter + innerCount] > upper) || (data[counter + innerCount] < lower)) {
                    beyondCount++;
                }
            }
            if (beyondCount >= count) {
                bad[k] = counter + windowSize - 1;
                k++;
            }
        }
        if (k == 0) return null;
        int[] bad2 = new int[k];
        for (int counter = 0; counter < bad2.length; counter++) {
            bad2[counter] = bad[counter];
        }
        return bad2;
    }

}
