package com.allevia.plantops.spcstats;

import com.allevia.plantops.utility.Statistics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/*

SPCMovingStats is the class which contains statistical data used
to create SPC control charts (individuals, moving average, moving
range, EWMA and CUSUM).  It uses a Vector of Doubles for its
collection of data.  Derived values are recomputed by the update
method whenever the data set is dirty.

*/

public class
SPCMovingStats {
  public static final int INDIVIDUALS = 0;
  public static final int MOVING_AVERAGE = 1;
  public static final int MOVING_RANGE = 2;
  public static final int EWMA_INDIVIDUALS = 10;
  public static final int EWMA_SUBGROUP = 11;
  public static final int CUSUM_INDIVIDUALS = 20;
  public static final int CUSUM_SUBGROUP = 21;
  public static final int SPCMOVING_UP = 0;
  public static final int SPCMOVING_DOWN = 1;
  protected static final String[] TYPE_STRING =
    new String[]{"INDIVIDUALS", "MOVING AVERAGE", "MOVING RANGE",};
  protected static final String[] EWMA_STRING =
    new String[]{"EWMA INDIVIDUALS", "EWMA SUBGROUP",};
  protected static final String[] CUSUM_STRING =
    new String[]{"CUSUM INDIVIDUALS", "CUSUM SUBGROUP",};
  private static final double[] d2 = new double[]{0.0, 0.000, 1.128,
    1.693, 2.059,
    2.326, 2.534, 2.704, 2.847,
    2.970, 3.078, 3.173, 3.258,
    3.336, 3.407, 3.472, 3.532,
    3.588, 3.640, 3.689, 3.735,
    3.778, 3.819, 3.858, 3.895,
    3.931, 3.964, 3.997, 4.027,
    4.057, 4.086, 4.113, 4.139,
    4.165, 4.189, 4.213, 4.236,
    4.259, 4.280, 4.301, 4.322,
    4.341, 4.361, 4.379, 4.398,
    4.415, 4.433, 4.450, 4.466,
    4.482, 4.498, 4.514, 4.529,
    4.543, 4.558, 4.572, 4.586,
    4.599, 4.613, 4.626, 4.639,
    4.651, 4.663, 4.676, 4.687,
    4.699, 4.711, 4.722, 4.733,
    4.744, 4.755, 4.765, 4.776,
    4.786, 4.796, 4.806, 4.816,
    4.825, 4.835, 4.844, 4.854,
    4.863, 4.872, 4.881, 4.889,
    4.898, 4.906, 4.915, 4.923,
    4.931, 4.939, 4.947, 4.955,
    4.963, 4.971, 4.978, 4.986,
    4.993, 5.001, 5.008, 5.015};
  private static final double[] d3 = new double[]{0.000, 0.000, 0.853,
    0.888, 0.880,
    0.864, 0.848, 0.833, 0.820,
    0.808, 0.797, 0.787, 0.778,
    0.770, 0.763, 0.756, 0.750,
    0.744, 0.729, 0.733, 0.729,
    0.724, 0.720, 0.716, 0.712,
    0.708, 0.705, 0.702, 0.700,
    0.696, 0.693, 0.690, 0.687,
    0.685, 0.682, 0.680, 0.678,
    0.675, 0.673, 0.671, 0.669,
    0.667, 0.665, 0.664, 0.662,
    0.660, 0.658, 0.657, 0.655,
    0.654, 0.652, 0.651, 0.649,
    0.648, 0.646, 0.645, 0.644,
    0.643, 0.641, 0.640, 0.639,
    0.638, 0.637, 0.636, 0.634,
    0.633, 0.632, 0.631, 0.630,
    0.629, 0.628, 0.627, 0.626,
    0.625, 0.624, 0.624, 0.623,
    0.622, 0.621, 0.620, 0.619,
    0.618, 0.618, 0.617, 0.616,
    0.615, 0.615, 0.614, 0.613,
    0.612, 0.612, 0.611, 0.610,
    0.610, 0.609, 0.608, 0.608,
    0.607, 0.606, 0.606, 0.605};
  private static final double[] c4 = new double[]{0.0,

    0.9949, 0.7979, 0.8862, 0.9213,
    0.9400, 0.9515, 0.9594, 0.9650,
    0.9693, 0.9727, 0.9754, 0.9776,
    0.9794, 0.9810, 0.9823, 0.9835,
    0.9845, 0.9854, 0.9862, 0.9869,
    0.9876, 0.9882, 0.9887, 0.9892,
    0.9896, 0.9901, 0.9904, 0.9908,
    0.9911, 0.9914, 0.9917, 0.9920,
    0.9922, 0.9925, 0.9927, 0.9929,
    0.9931, 0.9933, 0.9934, 0.9936,
    0.9938, 0.9939, 0.9941, 0.9942,
    0.9943, 0.9945, 0.9946, 0.9947,
    0.9948, 0.9949, 0.9950, 0.9951,
    0.9952, 0.9953, 0.9954, 0.9955,
    0.9955, 0.9956, 0.9957, 0.9958,
    0.9958, 0.9959, 0.9960, 0.9960,
    0.9961, 0.9962, 0.9962, 0.9963,
    0.9963, 0.9964, 0.9964, 0.9965,
    0.9965, 0.9966, 0.9966, 0.9967,
    0.9967, 0.9968, 0.9968, 0.9968,
    0.9969, 0.9969, 0.9970, 0.9970,
    0.9970, 0.9971, 0.9971, 0.9971,
    0.9972, 0.9972, 0.9972, 0.9973,
    0.9973, 0.9973, 0.9973, 0.9974,
    0.9974, 0.9974, 0.9975, 0.9975};

  // Control Limit Rules.
  // Western Electric Rules

  public static final int RULE_1_BEYOND_3_SIGMA = 0;
  public static final int RULE_2_OF_3_BEYOND_2_SIGMA = 1;
  public static final int RULE_4_OF_5_BEYOND_1_SIGMA = 2;
  public static final int RULE_RUNS_ABOVE_BELOW_CENTER = 3;
  public static final int RULE_RUNS_UP_DOWN = 4;
  public static final int RULE_OSCILLATIONS = 5;
  public static final int RULE_15_IN_1_SIGMA = 6;
  public static final int RULE_ALL_RULES = 7;
  private static final int DEFAULT_MAX = 100;

  /** m_data[0]:  individuals m_data[1]:  moving average m_data[2]:  moving
   * range
   */
  private Vector[] m_data = new Vector[3];
  private Vector[] m_ewmaData;
  private Vector[] m_ewmaUCL;
  private Vector[] m_ewmaLCL;
  private Vector[] m_cusumUpperData;
  private Vector[] m_cusumLowerData;
  /** m_UCL[0]:  individuals m_UCL[1]:  moving average m_UCL[2]:  moving range
   */
  private Vector[] m_UCL = new Vector[3];
  /** m_LCL[0]:  individuals m_LCL[1]:  moving average m_LCL[2]:  moving range
   */
  private Vector[] m_LCL = new Vector[3];
  private Vector m_subgroupData;
  private Vector m_context_field;
  private Vector m_time_field;
  private int m_span;
  private int m_subgroup;
  private int m_rangeSpan;
  private double[] m_target;
  private double[] m_manualUCL;
  private double[] m_manualLCL;
  private double[] m_USL;
  private double[] m_LSL;
  private double[] m_average;
  private double[] m_stdDev;
  private double[] m_sigmaEstimate;
  private double[] m_minimum;
  private double[] m_maximum;
  private double[] m_range;
  private double[] m_median;

  /**CUSUM threshold */
  protected double m_cusumThreshold;
  private double m_cusumSlack;
  /**Are control limits computed automatically?*/
  private boolean m_autoControlLimits;

  private boolean m_dirty;
  private int m_maxElements;

  private double m_ewmaLambda;

  /**Enable each check method*/
  private boolean m_bCheck1Beyond3Sigma;
  private boolean m_bCheck2OutOf3Beyond2Sigma;
  private boolean m_bCheck4OutOf5Beyond1Sigma;
  private boolean m_bCheckRunsAboveBelowCenter;
  private boolean m_bCheckRunsUpAndDown;
  private boolean m_bCheckOscillations;
  private boolean m_bCheck15Within1Sigma;
  private boolean m_bCheckAllRules;

  private boolean m_newest;

  /**Out of control points array, each one corresponds to one rule*/
  protected int[][] m_rule0Bad;
  protected int[][] m_rule1Bad;
  protected int[][] m_rule2Bad;
  protected int[][] m_rule3Bad;
  protected int[][] m_rule4Bad;
  protected int[][] m_rule5Bad;
  protected int[][] m_rule6Bad;
  /**Combination of caught rules*/
  protected int[][] m_ruleAllBad;

  private boolean m_useEstimatedSigma;

  /**A list of custom rules stored within a control sigma*/
  private Vector m_customRulesWithin;
  /**A list of custom rules stored beyond a control sigma*/
  private Vector m_customRulesBeyond;
  /**A list of custom rules stored up down invalid sequence*/
  private Vector m_customRulesUpDown;
  /**A list of custom rules stored oscillating data sequence*/
  private Vector m_customRulesOscillating;

  /**direction of violations*/
  private boolean m_leftToRight;
  private boolean m_increasing;
  private boolean m_decreasing;
  private int[][] data_increasing;
  private int[][] data_decreasing;

  /**Create an SPCMovingStats. */
  public
  SPCMovingStats() {
    m_ewmaData = new Vector[2];
    m_ewmaUCL = new Vector[2];
    m_ewmaLCL = new Vector[2];
    m_cusumUpperData = new Vector[2];
    m_cusumLowerData = new Vector[2];

    m_customRulesWithin = new Vector();
    m_customRulesBeyond = new Vector();
    m_customRulesUpDown = new Vector();
    m_customRulesOscillating = new Vector();
    m_time_field = new Vector();
    m_context_field = new Vector();

    for (int i = 0; i < m_data.length; i++) {
      m_data[i] = new Vector();
    }

    for (int i = 0; i < m_UCL.length; i++) {
      m_UCL[i] = new Vector();
      m_LCL[i] = new Vector();
    }

    m_subgroupData = new Vector();

    // these vectors will get populated when needed
    for (int i = 0; i < m_ewmaData.length; i++) {
      m_ewmaData[i] = null;
      m_ewmaUCL[i] = null;
      m_ewmaLCL[i] = null;
    }

    // these vectors will get populated when needed
    for (int i = 0; i < m_cusumUpperData.length; i++) {
      m_cusumUpperData[i] = null;
      m_cusumLowerData[i] = null;
    }

    m_cusumThreshold = 4.0;
    m_cusumSlack = 0.5;
    m_autoControlLimits = true;
    m_dirty = false;
    m_maxElements = DEFAULT_MAX;
    m_ewmaLambda = 0.2;

    m_span = 3;
    m_subgroup = 1;
    m_rangeSpan = 2;

    m_target = new double[3];
    m_manualUCL = new double[3];
    m_manualLCL = new double[3];
    m_USL = new double[3];
    m_LSL = new double[3];
    m_average = new double[3];
    m_stdDev = new double[3];
    m_sigmaEstimate = new double[3];
    m_minimum = new double[3];
    m_maximum = new double[3];
    m_range = new double[3];
    m_median = new double[3];

    m_bCheck1Beyond3Sigma = true;
    m_bCheck2OutOf3Beyond2Sigma = true;
    m_bCheck4OutOf5Beyond1Sigma = true;
    m_bCheckRunsAboveBelowCenter = true;
    m_bCheckRunsUpAndDown = true;
    m_bCheckOscillations = true;
    m_bCheck15Within1Sigma = true;
    m_bCheckAllRules = true;

    m_newest = false;

    m_rule0Bad = new int[3][DEFAULT_MAX];
    m_rule1Bad = new int[3][DEFAULT_MAX];
    m_rule2Bad = new int[3][DEFAULT_MAX];
    m_rule3Bad = new int[3][DEFAULT_MAX];
    m_rule4Bad = new int[3][DEFAULT_MAX];
    m_rule5Bad = new int[3][DEFAULT_MAX];
    m_rule6Bad = new int[3][DEFAULT_MAX];
    m_ruleAllBad = new int[3][DEFAULT_MAX];

    m_useEstimatedSigma = true;

    m_leftToRight = false;
    m_increasing = false;
    m_decreasing = false;

    data_increasing = new int[3][DEFAULT_MAX];
    data_decreasing = new int[3][DEFAULT_MAX];
  }

  /**Add custom rule within a Sigma
   @param count Minimum number of points that are within a Sigma band
   @param window Number of points in consideration
   @param sigma Sigma band of control lines
   */
  public void
  addCustomRuleWithin(int count, int window, int sigma) {
    if (window < 1 || count < 1 || sigma < 1)
      throw new IllegalArgumentException(
          "Illegal argument(s) specified");
    window = (window < count) ? count : window;
    int index = findRuleWithin(count, window, sigma);
    if (index == -1) {
      int[] rule = new int[3];
      rule[0] = count;
      rule[1] = window;
      rule[2] = sigma;
      m_customRulesWithin.addElement(rule);
    }
  }

  /** Verify an index for the custom rules.
   @param index Index to verify
   @throws IllegalArgumentException on invalid index
   */
  private void
  checkRuleWithinIndex(int index)
      throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesWithin.size()) {
      throw new IllegalArgumentException(
          "Invalid rule within index");
    }
  }

  /** Find the index of a custom rule.
   @param count Minimum number of points that are within a Sigma band.
   @param window Number of points in consideration
   @param sigma Sigma band of control lines
   @return -1 if the rule is not found
   */
  public int
  findRuleWithin(int count, int window, int sigma) {
    int index = -1;
    for (int i = 0; i < m_customRulesWithin.size(); i++) {
      int[] rule = (int[]) m_customRulesWithin.elementAt(i);
      if (rule[0] == count && rule[1] == window && rule[2] == sigma) {
        index = i;
        break;
      }
    }
    return index;
  }

  /** Retrieve the number of custom rules.
   @return The number of custom rules
   */
  public int
  getCustomRuleWithinCount() {
    return m_customRulesWithin.size();
  }

  /** Retrieve custom control rule fixed index
   @param index Index of custom rule to retrieve
   @return int array representing a custom control rule
   */
  public int[]
  getCustomRuleWithin(int index)
      throws IllegalArgumentException {
    checkRuleWithinIndex(index);
    return (int[]) m_customRulesWithin.elementAt(index);

  }

  /** Remove custom control rule with a specified index
   @param index Index of custom rule to remove
   */
  public void
  removeCustomRuleWithin(int index)
      throws IllegalArgumentException {
    checkRuleWithinIndex(index);
    m_customRulesWithin.removeElementAt(index);
  }

  /** Test a custom control rule on a data type
   @param rule The index of the custom rule to test
   @param type The data type on which to test
   @return An array of the points beyond the specified rule within a
   sigma band
   */
  public int[]
  testCustomRuleWithin(int rule, int type)
      throws IllegalArgumentException {
    int[] pts = null;
    checkRuleWithinIndex(rule);

    checkType(type);
    double[] array = getDataArray(type);
    double cl = getCenterLine(type);
    double sigma = getSigmaEstimate(type);
    int[] cRule = (int[]) m_customRulesWithin.elementAt(rule);
    int count = cRule[0];
    int window = cRule[1];
    int sigmaBand = cRule[2];
    if (array.length < window)
      return null;

    if (getLeftToRight()) {
      pts = testCustomRuleWithin(type, array, cl, window,
          count, sigmaBand);

    } else {
      pts = testCustomRuleWithin(type, reverse(array), cl,
          window, count, sigmaBand);
      if(pts==null)
      	return null;
      return reverseIndex(pts, array.length);
    }
    return pts;
  }

  /** Add custom control rule beyond sigma band
   @param count Minimum number of points that are beyond a Sigma band
   @param window Number of points in consideration
   @param sigma Sigma band of control lines
   */
  public void
  addCustomRuleBeyond(int count, int window, int sigma) {
    if (window < 1 || count < 1 || sigma < 1)
      throw new IllegalArgumentException(
          "Illegal argument(s) specified");
    window = (window < count) ? count : window;
    int index = findRuleBeyond(count, window, sigma);
    if (index == -1) {
      int[] rule = new int[3];
      rule[0] = count;
      rule[1] = window;
      rule[2] = sigma;
      m_customRulesBeyond.addElement(rule);
    }
  }

  /** Verify an index for the custom rules.
   @param index Index to verify
   @throws IllegalArgumentException on invalid index
   */
  private void
  checkRuleBeyondIndex(int index)
      throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesBeyond.size()) {
      throw new IllegalArgumentException(
          "Invalid rule within index");
    }
  }

  /** Find the index of a custom rule.
   @param count Minimum number of points that are beyond a Sigma band.
   @param window Number of points in consideration
   @param sigma Sigma band of control lines
   @return -1 if the rule is not found
   */
  public int
  findRuleBeyond(int count, int window, int sigma) {
    int index = -1;
    for (int i = 0; i < m_customRulesBeyond.size(); i++) {
      int[] rule = (int[]) m_customRulesBeyond.elementAt(i);
      if (rule[0] == count && rule[1] == window && rule[2] == sigma) {
        index = i;
        break;
      }
    }
    return index;
  }

  private void
  collectBadPoints(final int[] a, Vector ruleVector)
      throws IllegalArgumentException {

    Vector pts = new Vector();
    pts.add(new Integer(a[0]));
    for (int i = 1; i < a.length; i++) {
      if (!(a[i] <= 0))
      {
        pts.add(new Integer(a[i]));
      }
    }


    ruleVector.addAll(pts);
  }

  /** Retrieve the number of custom rules.
   @return The number of custom rules
   */
  public int
  getCustomRuleBeyondCount() {
    return m_customRulesBeyond.size();
  }

  /** Retrieve custom control rule with index
   @param index Index of custom rule to retrieve
   @return int array representing a custom control rule
   */
  public int[]
  getCustomRuleBeyond(int index)
      throws IllegalArgumentException {
    checkRuleBeyondIndex(index);
    return (int[]) m_customRulesBeyond.elementAt(index);
  }

  /** Remove custom control rule with a specified index
   @param index Index of custom rule to remove
   */
  public void
  removeCustomRuleBeyond(int index)
      throws IllegalArgumentException {
    checkRuleBeyondIndex(index);
    m_customRulesBeyond.removeElementAt(index);
  }

  /** Test a custom control rule on a data type
   @param rule The index of the custom rule to test
   @param type The data type on which to test
   @return An array of the points beyond the specified rule within a
   sigma band
   */
  public int[]
  testCustomRuleBeyond(int rule, int type)
      throws IllegalArgumentException {
    int[] pts = null;
    checkRuleBeyondIndex(rule);
    checkType(type);
    double[] array = getDataArray(type);
    double cl = getCenterLine(type);
    int[] cRule = (int[]) m_customRulesBeyond.elementAt(rule);
    int count = cRule[0];
    int window = cRule[1];
    int sigmaBand = cRule[2];

    if (getLeftToRight()) {
      pts = testCustomRuleBeyond(type, array, cl, window, count,
          sigmaBand);
      return pts;
    } else {
      pts = testCustomRuleBeyond(type, reverse(array), cl, window,
          count, sigmaBand);
      if(pts==null)
       return null;
      return reverseIndex(pts, array.length);
    }
  }

  /** Add custom Up Down Rule to the sigma
   * <P>
   @param count Number of points in sequence
   */
  public void
  addCustomRuleUpDown(int count) {
    if (count < 1)
      throw new IllegalArgumentException(
          "Illegal argument specified");
    int index = findRuleUpDown(count);
    if (index == -1) {
      m_customRulesUpDown.addElement(new Integer(count));
    }
  }

  /** Verify an index for the custom rule.
   @param index Index to verify
   @throws IllegalArgumentException on invalid index
   */
  private void
  checkRuleUpDownIndex(int index)
      throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesUpDown.size()) {
      throw new IllegalArgumentException(
          "Invalid rule within index");
    }
  }

  /** Find the index of a custom rule.
   @param count Number of points in sequence
   @return -1 if the rule is not found
   */
  public int
  findRuleUpDown(int count) {
    int index = -1;
    for (int i = 0; i < m_customRulesUpDown.size(); i++) {
      if (((Integer) m_customRulesUpDown.elementAt(i)).intValue() == count) {
        index = i;
        break;
      }
    }
    return index;
  }

  /** Retrieve the number of custom up down rules.
   @return The number of custom rules
   */
  public int
  getCustomRuleUpDownCount() {
    return m_customRulesUpDown.size();
  }

  /** Retrieve custom control rule fixed index
   @param index Index of custom rule to retrieve
   @return Number of points in sequence of the custom rule
   */
  public int
  getCustomRuleUpDown(int index)
      throws IllegalArgumentException {
    checkRuleUpDownIndex(index);
    return ((Integer) m_customRulesUpDown.elementAt(index)).intValue();
  }

  /** Remove custom control rule with a specified index
   @param index Index of custom rule to remove
   */
  public void
  removeCustomRuleUpDown(int index)
      throws IllegalArgumentException {
    checkRuleUpDownIndex(index);
    m_customRulesUpDown.removeElementAt(index);
  }

  /** Test a custom control rule on a data type
   @param rule The index of the custom rule to test
   @param type The data type on which to test
   @return An array of the points beyond the specified rule within a
   sigma band
   */
  public int[]
  testCustomRuleUpDown(int rule, int type)
      throws IllegalArgumentException {
    int[] results = null;
    checkRuleUpDownIndex(rule);
    checkType(type);
    double[] array = getDataArray(type);

    int count = getCustomRuleUpDown(rule);
    if (count < 2) {
      return null;
    }


    if (getLeftToRight()) {
      results = testCustomRunsUpAndDown(array, count);
    } else {
      results = testCustomRunsUpAndDown(reverse(array), count);
      if (results == null) {
        return null;
      }
      results = reverseIndex(results, array.length);
    }
    return results;
  }

  /** Add custom Oscillating Rule to the sigma
   @param count Number of points in sequence
   */
  public void
  addCustomRuleOscillating(int count) {
    if (count < 1)
      throw new IllegalArgumentException(
          "Illegal argument specified");
    int index = findRuleOscillating(count);
    if (index == -1) {
      m_customRulesOscillating.addElement(new Integer(count));
    }
  }

  /** Verify an index for the custom rule.
   @param index Index to verify
   @throws IllegalArgumentException on invalid index
   */
  private void
  checkRuleOscillatingIndex(int index)
      throws IllegalArgumentException {
    if (index < 0 || index >= m_customRulesOscillating.size()) {
      throw new IllegalArgumentException(
          "Invalid rule within index");
    }
  }

  /** Find the index of a custom rule.
   @param count Number of oscillating points in sequence to find
   @return -1 if the rule is not found
   */
  public int
  findRuleOscillating(int count) {
    int index = -1;
    for (int i = 0; i < m_customRulesOscillating.size(); i++) {
      if (((Integer) m_customRulesOscillating.elementAt(i)).intValue() == count) {
        index = i;
        break;
      }
    }
    return index;
  }

  /** Retrieve the number of custom oscillations rules.
   @return The number of custom rules
   */
  public int
  getCustomRuleOscillatingCount() {
    return m_customRulesOscillating.size();
  }

  /** Retrieve custom oscillating rule with a specified index
   @param index Index of custom rule to retrieve
   @return Number of points in sequence of the custom rule
   */
  public int
  getCustomRuleOscillating(int index)
      throws IllegalArgumentException {
    checkRuleOscillatingIndex(index);
    return ((Integer) m_customRulesOscillating.elementAt(index)).intValue();
  }

  /** Remove oscillating custom control rule with a specified index
   @param index Index of custom rule to remove
   */
  public void
  removeCustomRuleOscillating(int index)
      throws IllegalArgumentException {
    checkRuleOscillatingIndex(index);
    m_customRulesOscillating.removeElementAt(index);
  }

  /** Test a custom control rule on a data type
   @param rule The index of the custom rule to test
   @param type The data type on which to test
   @return An array of the points beyond the specified rule within a
   sigma band
   */
  public int[]
  testCustomRuleOscillating(int rule, int type)
      throws IllegalArgumentException {
    int[] results = null;
    checkRuleOscillatingIndex(rule);
    checkType(type);
    double[] array = getDataArray(type);

    int len = getCustomRuleOscillating(rule);
    if (len < 4)
      return null;
    if (array.length < len)
      return null;
    if (getLeftToRight()) {
      results = testCustomOscillations(array, len);
      return results;
    } else {
      results = testCustomOscillations(reverse(array), len);
      if(results==null)
        return null;
      return reverseIndex(results, array.length);
    }
  }

  private int[]
  getBadPointsArray(int size) {
    int[] array = new int[size];
    for (int i = 0; i < array.length; i++) {
      array[i] = -1;
    }
    return array;
  }

  /** Import SPC data from a byte array.
   @param data An array of bytes which contain SPC data
   @throws IllegalArgumentException if data is null or cannot be read
   */
  public void
  importData(byte[] data)
      throws IllegalArgumentException {
    if (data == null)
      throw new IllegalArgumentException(
          "Invalid byte array specified.");
    Hashtable hash;
    try {
      hash = (Hashtable) Statistics.byteArrayToObject(data);
      new SPCMovingStats().setInnerData(hash);
    } catch (Exception e) {
      e.printStackTrace();
      throw new IllegalArgumentException(
          "Invalid byte array specified.");
    }
    setInnerData(hash);
  }

  /**Export SPC data to a byte array
   @return A byte array representing the SPC data
   */
  public byte[]
  exportData() {
    return Statistics.objectToByteArray(
        genHashtable());
  }

  private void
  setInnerData(Hashtable hash) {
    String className = (String) hash.get("className");
    Date creationDate = (Date) hash.get("creationDate");
    String javaVersion = (String) hash.get("javaVersion");

    m_data = (Vector[]) hash.get("m_data");
    m_time_field = (Vector) hash.get("m_time_field");
    m_context_field = (Vector) hash.get("m_context_field");
    m_ewmaData = (Vector[]) hash.get("m_ewmaData");
    m_ewmaUCL = (Vector[]) hash.get("m_ewmaUCL");
    m_ewmaLCL = (Vector[]) hash.get("m_ewmaLCL");
    m_cusumUpperData = (Vector[]) hash.get("m_cusumUpperData");
    m_cusumLowerData = (Vector[]) hash.get("m_cusumLowerData");
    m_UCL = (Vector[]) hash.get("m_UCL");
    m_LCL = (Vector[]) hash.get("m_LCL");
    m_subgroupData = (Vector) hash.get("m_subgroupData");
    m_span = ((Integer) hash.get("m_span")).intValue();
    m_subgroup = ((Integer) hash.get("m_subgroup")).intValue();
    m_rangeSpan = ((Integer) hash.get("m_rangeSpan")).intValue();
    m_target = (double[]) hash.get("m_target");
    m_manualUCL = (double[]) hash.get("m_manualUCL");
    m_manualLCL = (double[]) hash.get("m_manualLCL");
    m_USL = (double[]) hash.get("m_USL");
    m_LSL = (double[]) hash.get("m_LSL");
    m_average = (double[]) hash.get("m_average");
    m_stdDev = (double[]) hash.get("m_stdDev");
    m_sigmaEstimate = (double[]) hash.get("m_sigmaEstimate");
    m_minimum = (double[]) hash.get("m_minimum");
    m_maximum = (double[]) hash.get("m_maximum");
    m_range = (double[]) hash.get("m_range");
    m_median = (double[]) hash.get("m_median");
    m_cusumThreshold = ((Double) hash.get("m_cusumThreshold")).doubleValue();
    m_cusumSlack = ((Double) hash.get("m_cusumSlack")).doubleValue();
    m_autoControlLimits = ((Boolean) hash.get("m_autoControlLimits")).booleanValue();
    m_dirty = ((Boolean) hash.get("m_dirty")).booleanValue();
    m_maxElements = ((Integer) hash.get("m_maxElements")).intValue();
    m_ewmaLambda = ((Double) hash.get("m_ewmaLambda")).doubleValue();
    m_bCheck1Beyond3Sigma = ((Boolean) hash.get("m_bCheck1Beyond3Sigma")).booleanValue();
    m_bCheck2OutOf3Beyond2Sigma = ((Boolean) hash.get("m_bCheck2OutOf3Beyond2Sigma")).booleanValue();
    m_bCheck4OutOf5Beyond1Sigma = ((Boolean) hash.get("m_bCheck4OutOf5Beyond1Sigma")).booleanValue();
    m_bCheckRunsAboveBelowCenter = ((Boolean) hash.get("m_bCheckRunsAboveBelowCenter")).booleanValue();
    m_bCheckRunsUpAndDown = ((Boolean) hash.get("m_bCheckRunsUpAndDown")).booleanValue();
    m_bCheckOscillations = ((Boolean) hash.get("m_bCheckOscillations")).booleanValue();
    m_bCheck15Within1Sigma = ((Boolean) hash.get("m_bCheck15Within1Sigma")).booleanValue();
    m_newest = ((Boolean) hash.get("m_newest")).booleanValue();
    m_useEstimatedSigma = ((Boolean) hash.get("m_useEstimatedSigma")).booleanValue();

    m_customRulesWithin = (Vector) hash.get("m_customRulesWithin");
    if (m_customRulesWithin == null) {
      m_customRulesWithin = new Vector();
    }
    m_customRulesBeyond = (Vector) hash.get("m_customRuleBeyond");
    if (m_customRulesBeyond == null) {
      m_customRulesBeyond = new Vector();
    }
    m_customRulesUpDown = (Vector) hash.get("m_customRulesUpDown");
    if (m_customRulesUpDown == null) {
      m_customRulesUpDown = new Vector();
    }
    m_customRulesOscillating = (Vector) hash.get("m_customRulesOscillating");
    if (m_customRulesOscillating == null) {
      m_customRulesOscillating = new Vector();
    }

  }

//end setInnerData

  private Hashtable
  genHashtable() {
    Hashtable spcHashtable = new Hashtable();
    spcHashtable.put("className", getClass().getName());
    spcHashtable.put("creationDate", new Date());
    spcHashtable.put("javaVersion", System.getProperty("java.version"));

    spcHashtable.put("m_data", m_data);
    spcHashtable.put("m_time_field", m_time_field);
    spcHashtable.put("m_context_field", m_context_field);
    spcHashtable.put("m_ewmaData", m_ewmaData);
    spcHashtable.put("m_ewmaUCL", m_ewmaUCL);
    spcHashtable.put("m_ewmaLCL", m_ewmaLCL);
    spcHashtable.put("m_cusumUpperData", m_cusumUpperData);
    spcHashtable.put("m_cusumLowerData", m_cusumLowerData);
    spcHashtable.put("m_UCL", m_UCL);
    spcHashtable.put("m_LCL", m_LCL);
    spcHashtable.put("m_subgroupData", m_subgroupData);
    spcHashtable.put("m_span", new Integer(m_span));
    spcHashtable.put("m_subgroup", new Integer(m_subgroup));
    spcHashtable.put("m_rangeSpan", new Integer(m_rangeSpan));
    spcHashtable.put("m_target", m_target);
    spcHashtable.put("m_manualUCL", m_manualUCL);
    spcHashtable.put("m_manualLCL", m_manualLCL);
    spcHashtable.put("m_USL", m_USL);
    spcHashtable.put("m_LSL", m_LSL);
    spcHashtable.put("m_average", m_average);
    spcHashtable.put("m_stdDev", m_stdDev);
    spcHashtable.put("m_sigmaEstimate", m_sigmaEstimate);
    spcHashtable.put("m_minimum", m_minimum);
    spcHashtable.put("m_maximum", m_maximum);
    spcHashtable.put("m_range", m_range);
    spcHashtable.put("m_median", m_median);
    spcHashtable.put("m_cusumThreshold", new Double(m_cusumThreshold));
    spcHashtable.put("m_cusumSlack", new Double(m_cusumSlack));
    spcHashtable.put("m_autoControlLimits", new Boolean(m_autoControlLimits));
    spcHashtable.put("m_dirty", new Boolean(m_dirty));
    spcHashtable.put("m_maxElements", new Integer(m_maxElements));
    spcHashtable.put("m_ewmaLambda", new Double(m_ewmaLambda));
    spcHashtable.put("m_bCheck1Beyond3Sigma", new Boolean(m_bCheck1Beyond3Sigma));
    spcHashtable.put("m_bCheck2OutOf3Beyond2Sigma", new Boolean(m_bCheck2OutOf3Beyond2Sigma));
    spcHashtable.put("m_bCheck4OutOf5Beyond1Sigma", new Boolean(m_bCheck4OutOf5Beyond1Sigma));
    spcHashtable.put("m_bCheckRunsAboveBelowCenter", new Boolean(m_bCheckRunsAboveBelowCenter));
    spcHashtable.put("m_bCheckRunsUpAndDown", new Boolean(m_bCheckRunsUpAndDown));
    spcHashtable.put("m_bCheckOscillations", new Boolean(m_bCheckOscillations));
    spcHashtable.put("m_bCheck15Within1Sigma", new Boolean(m_bCheck15Within1Sigma));
    spcHashtable.put("m_bCheckViolationAll", new Boolean(m_bCheckAllRules));

    spcHashtable.put("m_rule0Bad", m_rule0Bad);
    spcHashtable.put("m_rule1Bad", m_rule1Bad);
    spcHashtable.put("m_rule2Bad", m_rule2Bad);
    spcHashtable.put("m_rule3Bad", m_rule3Bad);
    spcHashtable.put("m_rule4Bad", m_rule4Bad);
    spcHashtable.put("m_rule5Bad", m_rule5Bad);
    spcHashtable.put("m_rule6Bad", m_rule6Bad);
    spcHashtable.put("m_newest", new Boolean(m_newest));
    spcHashtable.put("m_useEstimatedSigma", new Boolean(m_useEstimatedSigma));

    spcHashtable.put("m_customRulesWithin", m_customRulesWithin);
    spcHashtable.put("m_customRuleBeyond", m_customRulesBeyond);
    spcHashtable.put("m_customRulesUpDown", m_customRulesUpDown);
    spcHashtable.put("m_customRulesOscillating", m_customRulesOscillating);
    return spcHashtable;
  }

  /**Add a value to the data set.
   @param value data value
   */
  public void
  addData(Object value) {
    Double number = Double.valueOf(value.toString());
    m_data[INDIVIDUALS].addElement(number);
    for (int i = 0; i < m_ewmaData.length; i++) {
      m_ewmaData[i] = null;
      m_ewmaUCL[i] = null;
      m_ewmaLCL[i] = null;
    }
    for (int i = 0; i < m_cusumUpperData.length; i++) {
      m_cusumUpperData[i] = null;
      m_cusumLowerData[i] = null;
    }
    setDirty();
    if (m_data[INDIVIDUALS].size() > m_maxElements) {
      m_data[INDIVIDUALS].removeElementAt(0);
    }
  }

  public void
  addContextFieldData(Object context) {
    m_context_field.add(context == null ? null : context.toString());
    if (m_context_field.size() > m_maxElements) {
      m_context_field.removeElementAt(0);
    }
  }

  public void
  addTimeFieldData(Object time)
      throws IllegalArgumentException,
      SecurityException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException {

    if (time == null ||
        !time.getClass().getName().equals("com.allevia.compatibility.ui.Time")) {
      m_time_field.add(null);
    } else {
      m_time_field.add(time.toString());
    }
    if (m_time_field.size() > m_maxElements) {
      m_time_field.removeElementAt(0);
    }
  }

  private String
  dateFormat(Object time)
      throws IllegalArgumentException,
      SecurityException, IllegalAccessException,
      InvocationTargetException, NoSuchMethodException {
    String timeStr = null;
    if (time.getClass().getName().equals("com.allevia.compatibility.ui.Time")) {
      Method method = time.getClass().getMethod("formatLongTime",
          new Class[]{});
      timeStr = (String) method.invoke(time, new Object[]{});

    }
    return timeStr;
  }

  /** Verify a data type.
   @param type Data type to verify
   @throws IllegalArgumentException on invalid data type.
   */
  protected void
  checkType(int type)
      throws IllegalArgumentException {
    if (type < INDIVIDUALS || type > MOVING_RANGE)
      throw new IllegalArgumentException(
          "Invalid type specified");
  }

  /** Verify a CUSUM data type.
   @param type Data type to verify
   @throws IllegalArgumentException on invalid data type.
   */
  protected void
  checkCusumType(int type)
      throws IllegalArgumentException {
    if (type < CUSUM_INDIVIDUALS || type > CUSUM_SUBGROUP)
      throw new IllegalArgumentException(
          "Invalid CUSUM type specified");
  }

  /** Verify an EWMA data type.
   @param type Data type to verify
   @throws IllegalArgumentException on invalid data type.
   */
  protected void
  checkEwmaType(int type)
      throws IllegalArgumentException {
    if (type < EWMA_INDIVIDUALS || type > EWMA_SUBGROUP)
      throw new IllegalArgumentException(
          "Invalid CUSUM type specified");
  }

  /** Retrieve data values on which statistics are obtained as an array
   of doubles
   @param type Data type to retrieve
   @return Array of doubles representing the data values
   */
  public double[]
  getDataArray(int type)
      throws IllegalArgumentException {
    return Statistics.vectorToArray(getDataVector(type));
  }

  /** Retrieve data values on which statistics are obtained as a Vector
   of Doubles
   @param type data type
   @return Vector representing the data values
   */
  public Vector
  getDataVector(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_data[type];
  }

  protected Vector
  getAdditionalContextFieldVector() {
    return m_context_field;
  }

  protected Vector
  getAdditionalTimeFieldVector() {
    return m_time_field;
  }

  /** Retrieve number of values on which statistics are obtained
   @param type Data type to retrieve
   @return Number of points in the data set
   */
  public int
  getDataSize(int type)
      throws IllegalArgumentException {
    checkType(type);
    int dataSize = 0;
    update();
    if (m_data[type] != null) {
      dataSize = m_data[type].size();
    }
    return dataSize;
  }

  /** Retrieve a flag indicating whether control limits are automatically
   computed or not
   @return True if the control limits are computed automatically false
   otherwise
   */
  public boolean
  getAutoControlLimits() {
    return m_autoControlLimits;
  }

  /** Retrieve the data value from the data set
   @param type Data type to retrieve data value
   @param i Data value sequence number
   @return The data value indicated by type and i
   */
  public double
  getDataValue(int type, int i)
      throws IllegalArgumentException {
    checkType(type);
    double result = 0;
    if (type >= INDIVIDUALS || type < MOVING_RANGE) {
      update();
      if (i >= 0 && i < m_data[type].size()) {
        try {
          result = ((Double) m_data[type].elementAt(i)).doubleValue();
        } catch (Exception ee) {
        }
      }
    }
    return result;
  }

  /** Retrieve the mean of the data set
   @param type Data type whose mean is retrieved
   @return Mean of the data set
   */
  public double
  getAverage(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_average[type];
  }

  /** Retrieve check flag for the 1 beyond 3 sigma rule.
   @return Check flag
   */
  public boolean
  getCheck1Beyond3Sigma() {
    return m_bCheck1Beyond3Sigma;
  }

  /** Retrieve check flag for the 2 out of 3 beyond 2 sigma rule.
   @return Check flag
   */
  public boolean
  getCheck2OutOf3Beyond2Sigma() {
    return m_bCheck2OutOf3Beyond2Sigma;
  }

  /** Retrieve check flag for the 4 out of 5 beyond 1 sigma rule.
   @return Check flag
   */
  public boolean
  getCheck4OutOf5Beyond1Sigma() {
    return m_bCheck4OutOf5Beyond1Sigma;
  }

  /** Retrieve check flag for the runs above below center line rule.
   @return Check flag
   */
  public boolean
  getCheckRunsAboveBelowCenter() {
    return m_bCheckRunsAboveBelowCenter;
  }

  /** Retrieve check flag for the runs up and down rule.
   @return Check flag
   */
  public boolean
  getCheckRunsUpAndDown() {
    return m_bCheckRunsUpAndDown;
  }

  /** Retrieve check flag for the oscillations rule.
   @return Check flag
   */
  public boolean
  getCheckOscillations() {
    return m_bCheckOscillations;
  }

  /** Retrieve check flag for the 15 within 1 sigma rule.
   @return Check flag
   */
  public boolean
  getCheck15Within1Sigma() {
    return m_bCheck15Within1Sigma;
  }

  /** Retrieve check flag whether violation all rules is enabled.
   @return A check flag
   */
  public boolean
  getCheckAllRules() {
    return m_bCheckAllRules;
  }

  /** Retrieve the process capability for a data type
   @param type Data type for capability
   @return  the process capability
   */
  public double
  getCp(int type)
      throws IllegalArgumentException {
    checkType(type);
    if (m_LSL[type] == 0. && m_USL[type] == 0.) {
      return 0.;
    } else {
      update();
      double ans = 0.;
      if (m_useEstimatedSigma) {
        ans = (m_USL[type] - m_LSL[type]) /
            (6. * m_sigmaEstimate[type]);
      } else {
        ans = (m_USL[type] - m_LSL[type]) /
            (6. * m_stdDev[type]);
      }
      return ans;
    }
  }

  /** Retrieve the minimum process capability for a data type
   @param type Data type for capability
   @return The minimum process capability
   */
  public double
  getCpk(int type)
      throws IllegalArgumentException {
    checkType(type);
    if (m_LSL[type] == 0. && m_USL[type] == 0.) {
      return 0.;
    } else {
      update();
      double ans = 0.;
      if (m_useEstimatedSigma) {
        ans = Math.min(
            (m_USL[type] - m_average[type]) /
            (3. * m_sigmaEstimate[type]),
            (m_average[type] - m_LSL[type]) /
            (3. * m_sigmaEstimate[type]));
      } else {
        ans = Math.min(
            (m_USL[type] - m_average[type]) /
            (3. * m_stdDev[type]),
            (m_average[type] - m_LSL[type]) /
            (3. * m_stdDev[type]));
      }
      return ans;
    }
  } //end getCpk

  /** Retrieve the process capability relative to the target for a data type
   @param type Data type for capability
   @return The biased process capability
   */
  public double
  getCpm(int type)
      throws IllegalArgumentException {
    checkType(type);
    if (m_LSL[type] == 0. && m_USL[type] == 0.) {
      return 0.;
    } else {
      update();
      double ans = 0.;
      if (m_useEstimatedSigma) {
        double m_sqdiff = (m_average[type] - m_target[type]) *
            (m_average[type] - m_target[type]);
        double m_var = m_sigmaEstimate[type] * m_sigmaEstimate[type];
        ans = (m_USL[type] - m_LSL[type]) /
            (6. * Math.sqrt(m_var + m_sqdiff));
      } else {
        double m_sqdiff = (m_average[type] - m_target[type]) *
            (m_average[type] - m_target[type]);
        double m_var = m_stdDev[type] * m_stdDev[type];
        ans = (m_USL[type] - m_LSL[type]) /
            (6. * Math.sqrt(m_var + m_sqdiff));
      }
      return ans;
    }
  } //end getCpm

  /** Retrieve the capability ratio (100 / Cp) for a data type
   @param type Data type for capability
   @return The capability ratio
   */
  public double
  getCr(int type)
      throws IllegalArgumentException {
    checkType(type);
    double cp = getCp(type);
    return (cp == 0.) ? 0. : 100. / cp;
  }

  /** Retrieve all lower values of the CUSUM data set for a data type
   @param type Data type for retrieving the data
   @return lower values of the CUSUM data set
   */
  public Vector
  getCusumLowerDataVector(int type)
      throws IllegalArgumentException {
    checkCusumType(type);
    if (type < CUSUM_INDIVIDUALS || type > CUSUM_SUBGROUP) {
      return null;
    }
    int index = type - CUSUM_INDIVIDUALS;
    if (m_dirty || m_cusumLowerData[index] == null) {
      update();
      m_cusumLowerData[index] = new Vector();
      if (m_cusumSlack > 0. && m_cusumSlack <= 3.) {
        Vector data = m_data[INDIVIDUALS];
        if (type == CUSUM_SUBGROUP) {
          data = m_subgroupData;
        }
        double cusbelow = 0.;
        double stdDev = getStdDev(INDIVIDUALS);
        if (m_useEstimatedSigma) {
          stdDev = getSigmaEstimate(INDIVIDUALS);
        }
        double average = getAverage(INDIVIDUALS);
        double value;
        for (int i = 0; i < data.size(); i++) {
          value = ((Double) data.elementAt(i)).doubleValue();
          cusbelow = Math.max(0d,
              -((value - average) / stdDev) -
                  m_cusumSlack + cusbelow);
          m_cusumLowerData[index].addElement(new Double(cusbelow));
        }
      }
    }
    return m_cusumLowerData[index];
  }

  /** Retrieve all upper values of the CUSUM data set for a data type
   @param type Data type for retrieving the data
   @return Upper values of the CUSUM data set
   */
  public Vector
  getCusumUpperDataVector(int type)
      throws IllegalArgumentException {
    checkCusumType(type);
    if (type < CUSUM_INDIVIDUALS || type > CUSUM_SUBGROUP) {
      return null;
    }
    int index = type - CUSUM_INDIVIDUALS;
    if (m_dirty || m_cusumUpperData[index] == null) {
      update();
      m_cusumUpperData[index] = new Vector();
      if (m_cusumSlack > 0. && m_cusumSlack <= 3.) {
        Vector data = m_data[INDIVIDUALS];
        if (type == CUSUM_SUBGROUP) {
          data = m_subgroupData;
        }
        double cusabove = 0.;
        double stdDev = getStdDev(INDIVIDUALS);
        if (m_useEstimatedSigma) {
          stdDev = getSigmaEstimate(INDIVIDUALS);
        }
        double average = getAverage(INDIVIDUALS);
        double value;
        for (int i = 0; i < data.size(); i++) {
          value = ((Double) data.elementAt(i)).doubleValue();
          cusabove = Math.max(0d,
              ((value - average) / stdDev) - m_cusumSlack +
              cusabove);
          m_cusumUpperData[index].addElement(new Double(cusabove));
        }
      }
    }
    return m_cusumUpperData[index];
  }

  /** Retrieve the CUSUM slack
   @return CUSUM slack
   */
  public double
  getCusumSlack() {
    return m_cusumSlack;
  }

  /** Retrieve the CUSUM threshold
   @return The CUSUM threshold
   */
  public double
  getCusumThreshold() {
    return m_cusumThreshold;
  }

  /** Retrieve EWMA lambda value
   @return EWMA lambda value
   */
  public double
  getEwmaLambda() {
    return m_ewmaLambda;
  }

  /** Retrieve the EWMA data values for a data type
   @param type Data type for retrieving the EWMA data values
   @return EWMA data values for a data type
   */
  public Vector
  getEwmaDataVector(int type)
      throws IllegalArgumentException {
    checkEwmaType(type);
    if (type < EWMA_INDIVIDUALS || type > EWMA_SUBGROUP) {
      return null;
    }
    int index = type - EWMA_INDIVIDUALS;
    if (m_dirty || m_ewmaData[index] == null) {
      update();
      double previous = m_average[INDIVIDUALS];
      double stdDev = m_sigmaEstimate[INDIVIDUALS];
      m_ewmaData[index] = new Vector();
      Vector data = m_data[INDIVIDUALS];
      if (type == EWMA_SUBGROUP) {
        data = m_subgroupData;
      }
      for (int j = 0; j < data.size(); j++) {
        Double ddd = (Double) data.elementAt(j);
        double aa = m_ewmaLambda * ddd.doubleValue();
        double bb = (1. - m_ewmaLambda) * previous;
        previous = aa + bb;
        m_ewmaData[index].addElement(new Double(previous));
      }
    }
    return m_ewmaData[index];
  }

  /** Retrieve the EWMA lower control limits for a data type
   @param type Data type for retrieving the EWMA lower control limits
   @return EWMA lower control limits for a data type
   */
  public Vector
  getEwmaLclVector(int type)
      throws IllegalArgumentException {
    checkEwmaType(type);
    if (type < EWMA_INDIVIDUALS || type > EWMA_SUBGROUP) {
      return null;
    }
    int index = type - EWMA_INDIVIDUALS;
    if (m_dirty || m_ewmaLCL[index] == null) {
      update();
      double average = m_average[INDIVIDUALS];
      double stdDev = m_sigmaEstimate[INDIVIDUALS];
      m_ewmaLCL[index] = new Vector();
      Vector data = m_data[INDIVIDUALS];
      int samples = 1;
      if (type == EWMA_SUBGROUP) {
        data = m_subgroupData;
        samples = m_subgroup;
      }
      double a = m_ewmaLambda /
          ((2. - m_ewmaLambda) * samples);
      double b = 0.;
      for (int j = 0; j < data.size(); j++) {
        b = average - (3. * stdDev *
            Math.sqrt(a * (1. - Math.pow((1. - m_ewmaLambda),
            2 * (j + 1)))));
        m_ewmaLCL[index].addElement(new Double(b));
      }
    }
    return m_ewmaLCL[index];
  } //end getEwmaLclVector

  /** Retrieve the EWMA upper control limits for a data type
   @param type Data type for retrieving the EWMA upper control limits
   @return EWMA upper control limits for a data type
   */
  public Vector
  getEwmaUclVector(int type)
      throws IllegalArgumentException {
    checkEwmaType(type);
    if (type < EWMA_INDIVIDUALS || type > EWMA_SUBGROUP) {
      return null;
    }
    int index = type - EWMA_INDIVIDUALS;
    if (m_dirty || m_ewmaUCL[index] == null) {
      update();
      double average = m_average[INDIVIDUALS];
      double stdDev = m_sigmaEstimate[INDIVIDUALS];
      m_ewmaUCL[index] = new Vector();
      Vector data = m_data[INDIVIDUALS];
      int samples = 1;
      if (type == EWMA_SUBGROUP) {
        data = m_subgroupData;
        samples = m_subgroup;
      }
      double a = m_ewmaLambda /
          ((2. - m_ewmaLambda) * samples);
      double b = 0.;
      for (int j = 0; j < data.size(); j++) {
        b = average + (3. * stdDev *
            Math.sqrt(a * (1. - Math.pow((1. - m_ewmaLambda),
            2 * (j + 1)))));
        m_ewmaUCL[index].addElement(new Double(b));
      }
    }
    return m_ewmaUCL[index];
  } //end getEwmaUclVector

  /** Retrieve the LCL of a data type
   @param type Data type to retrieve LCL
   @param i Index of the LCL value
   @return LCL value of a data type
   */
  public double
  getLowerControlLimitValue(int type, int i)
      throws IllegalArgumentException {
    checkType(type);
    double result = 0;
    if (type >= INDIVIDUALS || type < MOVING_AVERAGE) {
      if (m_autoControlLimits) {
        update();
        if (i >= 0 && i < m_LCL[type].size()) {
          try {
            result = ((Double) m_LCL[type].elementAt(i)).
                doubleValue();
          } catch (Exception ee) {
          }
        }
      } else {
        result = m_manualLCL[type];
      }
    }
    return result;
  }

  /** Retrieve the lower spec limit of a data type
   @param type Data type from which to retrieve the lower spec limit
   @return Lower spec limit of a data type
   */
  public double
  getLowerSpecLimit(int type)
      throws IllegalArgumentException {
    checkType(type);
    return m_LSL[type];
  }

  /**Retrieve the maximum number of elements which can be stored in the data set
   @return Maximum Elements
   */
  public int
  getMaximumElements() {
    return m_maxElements;
  }

  /** Retrieve the maximum data value of the data set
   @param type Data type from which to retrieve the maximum value
   @return Maximum data value of the data set
   */
  public double
  getMaximum(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_maximum[type];
  }

  /** Retrieve the median of the data set
   @param type Data type from which to retrieve the median value
   @return The median of the data set
   */
  public double
  getMedian(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_median[type];
  }

  /** Retrieve the minimum data value of the data set
   @param type Data type from which to retrieve the minimum value
   @return The minimum of data values
   */
  public double
  getMinimum(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_minimum[type];
  }

  /**Retrieve the out of control points of a specific data type which
   are caught by a rule
   @param type Data type from which to retrieve the value
   @param rule Rule to break
   @return Points which are caught by the rule
   */
  public int[]
  getOutOfControlPoints(int type, int rule)
      throws IllegalArgumentException {
    checkType(type);
    if (rule < RULE_1_BEYOND_3_SIGMA ||
        rule > RULE_ALL_RULES) {
      return null;
    }

    update();

    int[] bad = null;
    switch (rule) {
      case RULE_1_BEYOND_3_SIGMA:
        bad = m_rule0Bad[type];

        break;
      case RULE_2_OF_3_BEYOND_2_SIGMA:
        bad = m_rule1Bad[type];
        break;
      case RULE_4_OF_5_BEYOND_1_SIGMA:
        bad = m_rule2Bad[type];
        break;
      case RULE_RUNS_ABOVE_BELOW_CENTER:
        bad = m_rule3Bad[type];
        break;
      case RULE_RUNS_UP_DOWN:
        if (getIncreasing()) {
          bad = data_increasing[type];
        } else if (getDecreasing()) {
          bad = data_decreasing[type];
        } else {
          bad = m_rule4Bad[type];
        }
        break;
      case RULE_OSCILLATIONS:
        bad = m_rule5Bad[type];
        break;
      case RULE_15_IN_1_SIGMA:
        bad = m_rule6Bad[type];
        break;
      case RULE_ALL_RULES:
        bad = m_ruleAllBad[type];
      default:
        break;
    }

    if (bad == null) {
      return bad;
    }
    int num = 0;
    for (int i = 0; i < bad.length; i++) {
      if ((bad[i] != 0) || ((bad[i] == 0) && (i == 0))) {
        num++;
      }
    }

    int[] results = new int[num];
    int count = 0;
    for (int i = 0; i < bad.length; i++) {
      if ((bad[i] != 0) || ((bad[i] == 0) && (i == 0))) {
        results[count++] = bad[i];
      }
    }
    if ((results.length == 0) || (results.length == 1 && results[0] == 0)) {
      return null;
    }
    return results;
  } //end getOutOfControlPoints

  /** Retrieve the sigma estimate of a data type
   @param type Data type
   @return Sigma estimate of a data type
   */
  public double
  getSigmaEstimate(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_sigmaEstimate[type];
  }

  /** Retrieve the range of a data type
   @param type Data type
   @return The range of the data set
   */
  public double
  getRange(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_range[type];
  }

  /**Retrieve the number of points used for each moving range value
   @return Range span value
   */
  public int
  getRangeSpan() {
    return m_rangeSpan;
  }

  /**Retrieve the number of subgroups used for each moving average value
   @return Span value
   */
  public int
  getSpan() {
    return m_span;
  }

  /**Retrieve subgroup size
   @return Subgroup Size
   */
  public int
  getSubgroupSize() {
    return m_subgroup;
  }

  /**Retrieve the standard deviation of a data type
   @param type Data type
   @return Standard deviation of the data type
   */
  public double
  getStdDev(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    return m_stdDev[type];
  }

  /**Retrieve the target of a data type
   @param type Data type
   @return The target of the data type
   */
  public double
  getTarget(int type)
      throws IllegalArgumentException {
    checkType(type);
    return m_target[type];
  }

  /**Retrieve center line of a data type
   @param type Data type providing the center line
   @return Center line of the data type
   */
  public double
  getCenterLine(int type)
      throws IllegalArgumentException {
    checkType(type);
    update();
    double result = 0.0;
    if (type == MOVING_AVERAGE) {
      result = getAverage(type);
    } else {
      result = (getUpperControlLimitValue(type, 0) +
          getLowerControlLimitValue(type, 0)) / 2;
    }
    return result;
  }

  /** Retrieve the UCL of a data type
   @param type Data type
   @param i Index of the UCL value
   @return UCL value of a data type
   */
  public double
  getUpperControlLimitValue(int type, int i)
      throws IllegalArgumentException {
    checkType(type);
    double result = 0;
    if (type >= INDIVIDUALS || type < MOVING_RANGE) {
      if (m_autoControlLimits) {
        update();
        if (i >= 0 && i < m_UCL[type].size()) {
          try {
            result = ((Double) m_UCL[type].elementAt(i)).
                doubleValue();
          } catch (Exception ee) {
          }
        }
      } else {
        result = m_manualUCL[type];
      }
    }
    return result;
  } //end getUpperControlLimitValue

  /** Retrieve the upper spec limit of a data type
   @param type Data type
   @return Upper spec limit of a data type
   */
  public double
  getUpperSpecLimit(int type)
      throws IllegalArgumentException {
    checkType(type);
    return m_USL[type];
  }

  /** Retrieve flag indicating whether estimated sigma is used in
   capability computations
   @return True if estimated sigma is used, false otherwise
   */
  public boolean
  getUseEstimatedSigma() {
    return m_useEstimatedSigma;
  }

  /** Retrieve the Z scores of a data type based on its upper spec limit
   @param type Data type whose corresponding Z score will be obtained
   @return The corresponding Z score
   */
  public double
  getZusl(int type)
      throws IllegalArgumentException {
    checkType(type);
    double stdDev = getSigmaEstimate(type);
    if (!m_useEstimatedSigma) {
      stdDev = getStdDev(type);
    }
    double average = getAverage(type);
    return (m_USL[type] - average) / stdDev;
  }

  /** Retrieve the Z scores of a data type based on its lower spec limit
   @param type Data type whose corresponding Z score will be obtained
   @return The corresponding Z score
   */
  public double
  getZlsl(int type)
      throws IllegalArgumentException {
    checkType(type);
    double stdDev = getSigmaEstimate(type);
    if (!m_useEstimatedSigma) {
      stdDev = getStdDev(type);
    }
    double average = getAverage(type);
    return (average - m_LSL[type]) / stdDev;
  }

  /** Retrieve the Z scores of a data type based on the minimum Z score of
   upper or lower spec limit
   @param type Data type whose corresponding minimum Z score will be
   obtained
   @return The minimum Z score
   */
  public double
  getZmin(int type)
      throws IllegalArgumentException {
    return Math.min(getZusl(type), getZlsl(type));
  }

  /** Retrieve the zone size (one third of the distance from the mean
   to the upper control limit)
   @param type Data type whose corresponding zone size will be obtained
   @param i Index of the upper control limit value
   @return The zone size
   */
  private double
  getZoneSize(int type, int i) {
    return (getUpperControlLimitValue(type, i) -
        getAverage(type)) / 3.0;
  }

  /** Sets newest violation
   @param newest flag indicating whether newest violation is detected
   */
  public void
  setNewestViolation(boolean newest) {
    m_newest = newest;
  }

  /**Retrieve newest violation
   @return True if newest violation occurs, false otherwise
   */
  public boolean
  getNewestViolation() {
    return m_newest;
  }

  /** Set direction from left to right
   @param leftToRight True for left to right direction, false otherwise
   */
  public void
  setLeftToRight(boolean leftToRight) {
    m_leftToRight = leftToRight;
  }

  /**Retrieve direction from left to right
   @return Direction from left to right
   */
  public boolean
  getLeftToRight() {
    return m_leftToRight;
  }

  /**Retrieve flag indicating if a trend is increasing
   @return  flag indicating if a trend is increasing
   */
  protected boolean
  getIncreasing() {
    return m_increasing;
  }

  /**Retrieve flag indicating if a trend is decreasing
   @return flag indicating if a trend is decreasing
   */
  protected boolean
  getDecreasing() {
    return m_decreasing;
  }

  /** Test whether the data set is in control or not
   @param type The type of the data set to test
   @return True if the data set for the specified type is in control,
   otherwise false
   */
  public boolean
  isInControl(int type)
      throws IllegalArgumentException {
    boolean okay = true;
    checkType(type);
    if (m_bCheck1Beyond3Sigma && okay) {
      okay = test1Beyond3Sigma(type);
    }
    if (m_bCheck2OutOf3Beyond2Sigma && okay) {
      okay = test2OutOf3Beyond2Sigma(type);
    }
    if (m_bCheck4OutOf5Beyond1Sigma && okay) {
      okay = test4OutOf5Beyond1Sigma(type);
    }
    if (m_bCheckRunsAboveBelowCenter && okay) {
      okay = testRunsAboveBelowCenter(type);
    }
    if (m_bCheckRunsUpAndDown && okay) {
      okay = testRunsUpAndDown(type);
    }
    if (m_bCheckOscillations && okay) {
      okay = testOscillations(type);
    }
    if (m_bCheck15Within1Sigma && okay) {
      okay = test15Within1Sigma(type);
    }
    if (m_bCheckAllRules && okay) {
      okay = testAllRules(type);
    }
    return okay;
  }

  /** Test specified rule at a data type, whether the data set is in control or not
   @param type The type of the data set to test
   @param rule Rule to break data
   @return True if the data set for the specified type is in control,
   otherwise false
   */
  protected boolean
  isInControlByTest(int type, int rule) {
    boolean okay = true;
    if (m_bCheck1Beyond3Sigma && rule == RULE_1_BEYOND_3_SIGMA) {
      okay = test1Beyond3Sigma(type);
    }
    if (m_bCheck2OutOf3Beyond2Sigma &&
        rule == RULE_2_OF_3_BEYOND_2_SIGMA) {
      okay = test2OutOf3Beyond2Sigma(type);
    }
    if (m_bCheck4OutOf5Beyond1Sigma && rule == RULE_4_OF_5_BEYOND_1_SIGMA) {
      okay = test4OutOf5Beyond1Sigma(type);
    }
    if (m_bCheckRunsAboveBelowCenter &&
        rule == RULE_RUNS_ABOVE_BELOW_CENTER) {
      okay = testRunsAboveBelowCenter(type);
    }
    if (m_bCheckRunsUpAndDown && rule == RULE_RUNS_UP_DOWN) {
      okay = testRunsUpAndDown(type);
    }
    if (m_bCheckOscillations && rule == RULE_OSCILLATIONS) {
      okay = testOscillations(type);
    }
    if (m_bCheck15Within1Sigma && rule == RULE_15_IN_1_SIGMA) {
      okay = test15Within1Sigma(type);
    }
    if (m_bCheckAllRules && rule == RULE_ALL_RULES) {
      okay = testAllRules(type);
    }
    return okay;
  }

  /**Remove all of the element from the data set so that is it
   empty.
   */
  public void
  resetData() {
    for (int i = 0; i < m_UCL.length; i++) {
      m_data[i].removeAllElements();
    }
    setDirty();
    m_subgroupData.removeAllElements();
  }

  /** Set the flag that indicates whether the control limits
   should be calculated or not.
   @param autoControlLimits Flag indicating that control limits
   should be calculated
   */
  public void
  setAutoControlLimits(boolean autoControlLimits) {
    m_autoControlLimits = autoControlLimits;
  }

  /** Set the flag for the 1 beyond 3 sigma violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   */
  public void
  setCheck1Beyond3Sigma(boolean check) {
    m_bCheck1Beyond3Sigma = check;
  }

  /** Set the flag for the 2 out of 3 beyond 2 sigma violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   */
  public void
  setCheck2OutOf3Beyond2Sigma(boolean check) {
    m_bCheck2OutOf3Beyond2Sigma = check;
  }

  /** Set the flag for the 4 out of 5 beyond 1 sigma violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   */
  public void
  setCheck4OutOf5Beyond1Sigma(boolean check) {
    m_bCheck4OutOf5Beyond1Sigma = check;
  }

  /** Set the flag for the runs above below center line violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   */
  public void
  setCheckRunsAboveBelowCenter(boolean check) {
    m_bCheckRunsAboveBelowCenter = check;
  }

  /** Set the flag for the runs up and down violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   @param direction Flag indicating direction of the runs up and down violation rule
   */
  public void
  setCheckRunsUpAndDown(boolean check, int direction) {
    setIncreasing(false);
    setDecreasing(false);

    m_bCheckRunsUpAndDown = check;
    if (direction == SPCMOVING_UP) {
      setIncreasing(true);
    } else if (direction == SPCMOVING_DOWN) {
      setDecreasing(true);
    }
  }

  /** Set the flag for the runs of oscillation violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   */
  public void
  setCheckOscillations(boolean check) {
    m_bCheckOscillations = check;
  }

  /** Set the flag for the 15 within 1 sigma violation rule
   @param check Check flag indicating that the rule should be applied
   to the data
   */
  public void
  setCheck15Within1Sigma(boolean check) {
    m_bCheck15Within1Sigma = check;
  }

  /** Sets a flag whether violation all rules is enabled or not
   @param check True if violation all rules is to be enabled, false
   otherwise
   */
  public void
  setCheckAllRules(boolean check) {
    m_bCheckAllRules = check;
  }

  /** Set the cumulative sum slack value
   @param k Cumulative sum slack value
   */
  public void
  setCusumSlack(double k) {
    if (k < 3. && k > 0.) {
      m_cusumSlack = k;
      setDirty();
    }
  }

  /** Set the cumulative sum threshold value
   @param h Cumulative sum threshold value
   */
  public void
  setCusumThreshold(double h) {
    m_cusumThreshold = h;
    setDirty();
  }

  /**Set data set as dirty
   */
  private void
  setDirty() {
    for (int i = 0; i < m_ewmaData.length; i++) {
      m_ewmaData[i] = null;
      m_ewmaUCL[i] = null;
      m_ewmaLCL[i] = null;
    }
    for (int i = 0; i < m_cusumUpperData.length; i++) {
      m_cusumUpperData[i] = null;
      m_cusumLowerData[i] = null;
    }
    m_dirty = true;
  }

  /** Set the EWMA lambda value
   @param lambda EWMA lambda value
   */
  public void
  setEwmaLambda(double lambda) {
    m_ewmaLambda = lambda;
    setDirty();
  }

  /** Set the lower control limit for the specified data type
   @param type Data type to set
   @param value Lower control limit
   */
  public void
  setLowerControlLimit(int type, double value)
      throws IllegalArgumentException {
    checkType(type);
    m_manualLCL[type] = value;
  }

  /** Set the lower spec limit for the specified data type
   @param type Data type to set
   @param value Lower spec limit
   */
  public void
  setLowerSpecLimit(int type, double value)
      throws IllegalArgumentException {
    checkType(type);
    m_LSL[type] = value;
  }

  /**Set the maximum number of elements which can be stored in the data set
   @param elements Number of elements
   */
  public void
  setMaximumElements(int elements) {
    if (elements <= 0) {
      throw new IllegalArgumentException(
          "Number of elements must be greater than 0");
    }
    m_maxElements = elements;
    if (m_maxElements < m_data[INDIVIDUALS].size()) {
      while (m_data[INDIVIDUALS].size() > m_maxElements) {
        m_data[INDIVIDUALS].removeElementAt(0);
      }
      m_data[MOVING_AVERAGE].removeAllElements();
      m_data[MOVING_RANGE].removeAllElements();
      setDirty();
    }
  }

  /**Set the moving range span in the spc statistic set
   @param rangeSpan Range span value
   @throws IllegalArgumentException on invalid span value
   */
  public void
  setRangeSpan(int rangeSpan)
      throws IllegalArgumentException {
    if (rangeSpan < 2 || rangeSpan > 25)
      throw new IllegalArgumentException(
          "Invalid rangeSpan specified");
    if (rangeSpan != m_rangeSpan) {
      m_rangeSpan = rangeSpan;
      setDirty();
    }
  }

  /** Set the moving average span in the spc statistic set
   @param span Span value
   @throws IllegalArgumentException on invalid span value
   */
  public void
  setSpan(int span)
      throws IllegalArgumentException {
    if (span < 2 || span > 25)
      throw new IllegalArgumentException(
          "Invalid moving average span specified");
    if (span != m_span) {
      m_span = span;
      setDirty();
    }
  }

  /** Set the moving average subgroup size in the spc statistic set
   @param subgroupSize Subgroup value
   @throws IllegalArgumentException on invalid subgroup value
   */
  public void
  setSubgroupSize(int subgroupSize)
      throws IllegalArgumentException {
    if (subgroupSize < 1 || subgroupSize > 25) {
      throw new IllegalArgumentException(
          "Invalid moving average subgroup size specified");
    }
    if (subgroupSize != m_subgroup) {
      m_subgroup = subgroupSize;
      setDirty();
    }
  }

  /** Set a target value for the specified data type
   @param type Data type
   @param value Target value for the data type
   */
  public void
  setTarget(int type, double value)
      throws IllegalArgumentException {
    checkType(type);
    m_target[type] = value;
  }

  /** Set the upper control limit for the specified data type
   @param type Data type
   @param value Upper control limit for the data type
   */
  public void
  setUpperControlLimit(int type, double value)
      throws IllegalArgumentException {
    checkType(type);
    m_manualUCL[type] = value;
  }

  /** Set the upper spec limit for the specified data type
   @param type Data type
   @param value Upper spec limit for the data type
   */
  public void
  setUpperSpecLimit(int type, double value)
      throws IllegalArgumentException {
    checkType(type);
    m_USL[type] = value;
  }

  /** Use estimated sigma in capability calculations?  By default,
   the estimated sigma is used
   @param useEstimatedSigma A flag indicating whether estimated
   sigma is used in the capability calculations
   or not
   */
  public void
  setUseEstimatedSigma(boolean useEstimatedSigma) {
    m_useEstimatedSigma = useEstimatedSigma;
  }

  protected void
  setIncreasing(boolean increasing) {
    m_increasing = increasing;
  }

  protected void
  setDecreasing(boolean decreasing) {
    m_decreasing = decreasing;
  }

  /**Check single data point beyond sigma rule
   @param type Data type to see whether okay
   */
  public boolean
  test1Beyond3Sigma(int type)
      throws IllegalArgumentException {
    boolean okay = true;
    checkType(type);
    double[] array = getDataArray(type);
    double ucl;
    double lcl;
    int numBad = 0;
    update();
    m_rule0Bad[type] = new int[Math.max(DEFAULT_MAX, array.length)];
    for (int i = 0; i < array.length; i++) {
      ucl = getUpperControlLimitValue(type, i);
      lcl = getLowerControlLimitValue(type, i);
      if (array[i] > ucl || array[i] < lcl) {
        m_rule0Bad[type][numBad] = i;
        numBad++;
      }
    }
    if (numBad > 0) {
      okay = false;
    }
    if (okay) {
      m_rule0Bad[type] = new int[DEFAULT_MAX];
    }
    return okay;
  } //end test1Beyond3Sigma

  /**Check CUSUM value to see if controlled.
   @param type Data type to see whether okay
   */
  public boolean
  testCUSUM(int type)
      throws IllegalArgumentException {
    double[] ccusumPositive = Statistics.vectorToArray(this.getCusumUpperDataVector(type));
    double[] ccusumNegative = Statistics.vectorToArray(this.getCusumLowerDataVector(type));
    boolean okay = true;
    for (int i = 0; i < ccusumPositive.length; i++) {
      if (ccusumPositive[i] > this.m_cusumThreshold ||
          ccusumNegative[i] > m_cusumThreshold) {
        okay = false;
        break;
      }
    }
    return okay;
  }

  /**Check EWMA value to see if controlled.
   @param type Data type to see whether okay
   */
  public boolean
  testEWMA(int type)
      throws IllegalArgumentException {
    double[] ewma = Statistics.vectorToArray(this.getEwmaDataVector(type));
    double[] emaUCL = Statistics.vectorToArray(this.getEwmaUclVector(type));
    double[] emaLCL = Statistics.vectorToArray(this.getEwmaLclVector(type));
    boolean okay = true;
    for (int i = 0; i < ewma.length; i++) {
      if (ewma[i] < emaLCL[i] || ewma[i] > emaUCL[i]) {
        okay = false;
        break;
      }
    }
    return okay;
  } //end testEWMA

  /**Check 2 out of 3 consecutive data points beyond 2 sd
   @param type Data type to see whether okay
   */
  public boolean
  test2OutOf3Beyond2Sigma(int type)
      throws IllegalArgumentException {
    checkType(type);
    boolean okay = true;
    double[] array = getDataArray(type);
    double centerLine = getCenterLine(type);
    int numBad = 0;
    int points;
    double value;
    double sigma;
    m_rule1Bad[type] = new int[DEFAULT_MAX];
    if (this.m_leftToRight) {
      for (int i = 0; i <= array.length - 3; i++) {
        points = 0;
        for (int j = 0; j < 3; j++) {
          value = getZoneSize(type, i + j);
          if ((array[i + j] > centerLine + 2.0 * value) ||
              (array[i + j] < centerLine - 2.0 * value)) {
            points++;
          }
        }
        if (points >= 2) {
          m_rule1Bad[type][numBad] = i + 2;
          numBad++;
        }
      }
    } else {
      for (int i = array.length - 1; i >= 2; i--) {
        points = 0;
        for (int j = 2; j >= 0; j--) {
          sigma = getZoneSize(type, i - j);
          if ((array[i - j] > centerLine + 2.0 * sigma) ||
              (array[i - j] < centerLine - 2.0 * sigma)) {
            points++;
          }
        }
        if (points >= 2) {
          m_rule1Bad[type][numBad] = i - 2;
          numBad++;
        }
      }
    }
    if (numBad >= 1) {
      okay = false;
    }
    if (okay) {
      m_rule1Bad[type] = new int[DEFAULT_MAX];
    }
    return okay;
  } //end test2OutOf3Beyond2Sigma

  /**Check 4 out of 5 consecutive data points beyond 1 sd
   @param type Data type to see whether okay
   */
  public boolean
  test4OutOf5Beyond1Sigma(int type)
      throws IllegalArgumentException {
    checkType(type);
    boolean okay = true;
    double[] array = getDataArray(type);
    double centerLine = getCenterLine(type);
    int numBad = 0;
    int points;
    double value;
    double sigma;
    if (array.length < 5) {
      m_rule2Bad[type] = new int[DEFAULT_MAX];
      return okay;
    }
    m_rule2Bad[type] = new int[DEFAULT_MAX];
    if (this.m_leftToRight) {
      for (int i = 0; i <= array.length - 5; i++) {
        points = 0;
        for (int j = 0; j < 5; j++) {
          value = getZoneSize(type, i + j);
          if ((array[i + j] > centerLine + value) ||
              (array[i + j] < centerLine - value)) {
            points++;
          }
        }
        if (points >= 4) {
          m_rule2Bad[type][numBad] = i + 4;
          numBad++;
        }
      }
    } else {
      for (int i = array.length - 1; i >= 4; i--) {
        points = 0;
        for (int j = 4; j >= 0; j--) {
          sigma = getZoneSize(type, i - j);
          if ((array[i - j] > centerLine + sigma) ||
              (array[i - j] < centerLine - sigma)) {
            points++;
          }
        }
        if (points >= 4) {
          m_rule2Bad[type][numBad] = i - 4;
          numBad++;
        }
      }
    }
    if (numBad > 0) {
      okay = false;
    }

    if (okay) {
      m_rule2Bad[type] = new int[DEFAULT_MAX];
    }

    return okay;
  } //end test4OutOf5Beyond1Sigma

  /**Check runs above below center line
   @param type Data type to see whether okay
   */
  public boolean
  testRunsAboveBelowCenter(int type)
      throws IllegalArgumentException {
    checkType(type);
    boolean okay = true;
    double[] array = getDataArray(type);
    double centerLine = getCenterLine(type);
    if (array.length < 8) {
      m_rule3Bad[type] = new int[DEFAULT_MAX];
      return okay;
    }
    int numBad = 0;
    int above = 0;
    int below = 0;
    m_rule3Bad[type] = new int[DEFAULT_MAX];
    if (this.m_leftToRight) {
      for (int i = 0; i <= array.length - 8; i++) {
        above = 0;
        below = 0;
        for (int j = 0; j < 8; j++) {
          if (array[i + j] > centerLine) {
            above++;
          } else if (array[i + j] < centerLine) {
            below++;
          }
        }

        if ((above - 8 >= 0) || (below - 8 >= 0)) {
          m_rule3Bad[type][numBad] = i + 7;
          numBad++;
        }
      }
    } else {
      for (int i = array.length - 1; i >= 7; i--) {
        above = 0;
        below = 0;
        for (int j = 7; j >= 0; j--) {
          if (array[i - j] > centerLine) {
            above++;
          } else if (array[i - j] < centerLine) {
            below++;
          }
        }

        if ((above - 8 >= 0) || (below - 8 >= 0)) {
          m_rule3Bad[type][numBad] = i - 7;
          numBad++;
        }
      }
    }
    if (numBad > 0) {
      okay = false;
    }

    if (okay) {
      m_rule3Bad[type] = new int[DEFAULT_MAX];
    }

    return okay;
  } //end testRunsAboveBelowCenter

  /**Check runs up and down
   @param type Data type to see whether okay
   */
  public boolean
  testRunsUpAndDown(int type)
      throws IllegalArgumentException {
    int increasingPos = 0;
    int decreasingPos = 0;
    checkType(type);
    boolean okay = true;
    double[] array = getDataArray(type);
    int numBad = 0;
    int leng = 6;
    data_increasing[type] = new int[DEFAULT_MAX];
    data_decreasing[type] = new int[DEFAULT_MAX];
    if (array.length < 6) {
      m_rule4Bad[type] = new int[DEFAULT_MAX];
      return okay;
    }

    int maximumIndex = array.length - leng;
    if (maximumIndex == 0) {
      maximumIndex = array.length;
    }
    int[] increasingIndices = new int[leng];
    int[] decreasingIndices = new int[leng];
    int increasing = 0;
    int decreasing = 0;
    m_rule4Bad[type] = new int[DEFAULT_MAX];
    if (this.m_leftToRight) {
      for (int i = 0; i <= maximumIndex; i++) {
        increasing = 0;
        decreasing = 0;
        increasingIndices[0] = i;
        decreasingIndices[0] = i;

        for (int j = 1; j < leng; j++) {
          if (i + j < array.length) {

            if (array[i + j] > array[i + j - 1]) {
              increasing++;

            } else if (array[i + j] < array[i + j - 1]) {
              decreasing++;

            }
          }
        }
        if (increasing - (leng - 1) >= 0) {
          m_rule4Bad[type][numBad] = i + leng - 1;
          numBad++;
          data_increasing[type][increasingPos++] = i + leng - 1;
        } else if (decreasing - (leng - 1) >= 0) {
          m_rule4Bad[type][numBad] = i + leng - 1;
          numBad++;
          data_decreasing[type][decreasingPos++] = i + leng - 1;
        }
      }
    } else {
      for (int i = array.length - 1; i >= leng - 1; i--) {
        increasing = 0;
        decreasing = 0;
        increasingIndices[0] = i;
        decreasingIndices[0] = i;

        for (int j = 0; j < leng - 1; j++) {
          if (i - j >= 0) {

            if (array[i - j] < array[i - j - 1]) {
              increasing++;

            } else if (array[i - j] > array[i - j - 1]) {
              decreasing++;

            }
          }
        }
        if (increasing - (leng - 1) >= 0) {
          m_rule4Bad[type][numBad] = i - leng + 1;
          numBad++;
          data_increasing[type][increasingPos++] = i - leng + 1;
        } else if (decreasing - (leng - 1) >= 0) {
          m_rule4Bad[type][numBad] = i - leng + 1;
          numBad++;
          data_decreasing[type][decreasingPos++] = i - leng + 1;
        }
      }
    }

    if (numBad > 0) {
      okay = false;
    }

    if (okay) {
      m_rule4Bad[type] = new int[DEFAULT_MAX];
    }

    return okay;
  } //end testRunsUpAndDown

  /**Check to see whether the data value is in an increasing trend
   @param value A data value
   @param type Data type
   @return  true if increasing at current data value
   */
  protected boolean
  isIncreasingOfMrule4Bad(int value, int type) {
    boolean isIncreasing = false;
    for (int i = 0; i < data_increasing[type].length; i++) {
      if (value == data_increasing[type][i]) {
        isIncreasing = true;
        break;
      }
    }
    return isIncreasing;
  }

  /**Check to see whether control violation when data array alternates
   increasing and decreasing for 14 points
   @param type Data type to see whether okay
   */
  public boolean
  testOscillations(int type)
      throws IllegalArgumentException {
    checkType(type);
    boolean okay = true;
    double[] array = getDataArray(type);
    if (array.length < 14) {
      m_rule5Bad[type] = new int[DEFAULT_MAX];
      return okay;
    }

    int numBad = 0;
    m_rule5Bad[type] = new int[DEFAULT_MAX];
    if (this.m_leftToRight) {
      for (int i = 0; i <= array.length - 14; i++) {
        if (array[i + 0] > array[i + 1] && array[i + 1] <
            array[i + 2] &&
            array[i + 2] > array[i + 3] &&
            array[i + 3] < array[i + 4] &&
            array[i + 4] > array[i + 5] &&
            array[i + 5] < array[i + 6] &&
            array[i + 6] > array[i + 7] &&
            array[i + 7] < array[i + 8] &&
            array[i + 8] > array[i + 9] &&
            array[i + 9] < array[i + 10] &&
            array[i + 10] > array[i + 11] &&
            array[i + 11] < array[i + 12] &&
            array[i + 12] > array[i + 13] ||
            array[i + 0] < array[i + 1] &&
            array[i + 1] > array[i + 2] &&
            array[i + 2] < array[i + 3] &&
            array[i + 3] > array[i + 4] &&
            array[i + 4] < array[i + 5] &&
            array[i + 5] > array[i + 6] &&
            array[i + 6] < array[i + 7] &&
            array[i + 7] > array[i + 8] &&
            array[i + 8] < array[i + 9] &&
            array[i + 9] > array[i + 10] &&
            array[i + 10] < array[i + 11] &&
            array[i + 11] > array[i + 12] &&
            array[i + 12] < array[i + 13]
            ) {
          m_rule5Bad[type][numBad] = i + 13;
          numBad++;
        }
      }
    } else {
      for (int i = array.length - 1; i >= 13; i--) {
        if (array[i - 0] > array[i - 1] && array[i - 1] <
            array[i - 2] &&
            array[i - 2] > array[i - 3] &&
            array[i - 3] < array[i - 4] &&
            array[i - 4] > array[i - 5] &&
            array[i - 5] < array[i - 6] &&
            array[i - 6] > array[i - 7] &&
            array[i - 7] < array[i - 8] &&
            array[i - 8] > array[i - 9] &&
            array[i - 9] < array[i - 10] &&
            array[i - 10] > array[i - 11] &&
            array[i - 11] < array[i - 12] &&
            array[i - 12] > array[i - 13] ||
            array[i - 0] < array[i - 1] &&
            array[i - 1] > array[i - 2] &&
            array[i - 2] < array[i - 3] &&
            array[i - 3] > array[i - 4] &&
            array[i - 4] < array[i - 5] &&
            array[i - 5] > array[i - 6] &&
            array[i - 6] < array[i - 7] &&
            array[i - 7] > array[i - 8] &&
            array[i - 8] < array[i - 9] &&
            array[i - 9] > array[i - 10] &&
            array[i - 10] < array[i - 11] &&
            array[i - 11] > array[i - 12] &&
            array[i - 12] < array[i - 13]
            ) {
          m_rule5Bad[type][numBad] = i - 13;
          numBad++;
        }
      }

    }
    if (numBad > 0) {
      okay = false;
    }
    if (okay) {
      m_rule5Bad[type] = new int[DEFAULT_MAX];
    }
    return okay;
  } //end testOscillations

  /**Check 15 points within 1 sd
   @param type Data type to see whether okay
   */
  public boolean
  test15Within1Sigma(int type)
      throws IllegalArgumentException {
    checkType(type);
    boolean okay = true;
    double[] array = getDataArray(type);
    double centerLine = getCenterLine(type);
    int numBad = 0;
    int points = 0;
    double value;
    double sigma;
    if (array.length < 15) {
      m_rule6Bad[type] = new int[DEFAULT_MAX];
      return okay;
    }

    m_rule6Bad[type] = new int[DEFAULT_MAX];
    if (this.m_leftToRight) {
      for (int i = 0; i <= array.length - 15; i++) {
        points = 0;
        for (int j = 0; j < 15; j++) {
          value = getZoneSize(type, i + j);
          if ((array[i + j] < centerLine + value) &&
              (array[i + j] > centerLine - value)) {
            points++;
          }
        }
        if (points >= 15) {
          m_rule6Bad[type][numBad] = i + 14;
          numBad++;
        }
      }
    } else {
      for (int i = array.length - 1; i >= 14; i--) {
        points = 0;
        for (int j = 0; j <= 14; j++) {
          sigma = getZoneSize(type, i - j);
          if ((array[i - j] < centerLine + sigma) &&
              (array[i - j] > centerLine - sigma)) {
            points++;
          }
        }
        if (points >= 15) {
          m_rule6Bad[type][numBad] = i - 14;
          numBad++;
        }
      }

    }
    if (numBad > 0) {
      okay = false;
    }
    if (okay) {
      m_rule6Bad[type] = new int[DEFAULT_MAX];
    }
    return okay;
  } //end test15Within1Sigma

  /**Check for all rules
   @param type Data type to see whether okay
   */
  public boolean
  testAllRules(int type)
      throws IllegalArgumentException {
    m_ruleAllBad[type] = new int[DEFAULT_MAX];

    boolean okay = true;

    Vector problems = new Vector();

    if (!test1Beyond3Sigma(type)) {
      collectBadPoints(m_rule0Bad[type], problems);
    }

    if (!test2OutOf3Beyond2Sigma(type)) {
      collectBadPoints(m_rule1Bad[type], problems);

    }

    if (!test4OutOf5Beyond1Sigma(type)) {
      collectBadPoints(m_rule2Bad[type], problems);
    }
    if (!testRunsAboveBelowCenter(type)) {
      collectBadPoints(m_rule3Bad[type], problems);
    }

    if (!testRunsUpAndDown(type)) {
      collectBadPoints(m_rule4Bad[type], problems);
    }

    if (!testOscillations(type)) {
      collectBadPoints(m_rule5Bad[type], problems);
    }

    if (!test15Within1Sigma(type)) {
      collectBadPoints(m_rule6Bad[type], problems);
    }

    Vector vv = new Vector(new HashSet(problems));
    if (vv.size() > 0) {
      for (int i = 0; i < vv.size(); i++) {
        m_ruleAllBad[type][i] = ((Integer) vv.elementAt(i)).
            intValue();
      }

      okay = false;
    }
    return okay;
  } //end testAllRules

  /**Update the statistical data of the spc data set if necessary.
   */
  public void
  update() {
    if (m_dirty) {
      for (int i = 0; i < m_UCL.length; i++) {
        m_UCL[i].removeAllElements();
        m_LCL[i].removeAllElements();
      }
      int point = 0;
      double sd1;
      double sd2;
      int subgroup;
      int span;
      for (int i = 1; i < m_UCL.length; i++) {
        m_data[i].removeAllElements();
      }
      m_subgroupData.removeAllElements();
      Vector pts = new Vector();
      Vector spans = new Vector();
      Vector subgroups = new Vector();
      // compute subgroup data if necessary
      for (int i = 0; i < m_data[INDIVIDUALS].size(); i += m_subgroup) {
        pts.removeAllElements();
        for (int j = 0; j < m_subgroup; j++) {
          point = i + j;
          if (point < m_data[INDIVIDUALS].size()) {
            pts.addElement(m_data[INDIVIDUALS].elementAt(point));
          }
        }
        if (pts.size() > 0) {
          m_subgroupData.addElement(new Double(Statistics.average(pts)));
          subgroups.addElement(new Integer(pts.size()));
        }
      }

      // compute moving average using subgroup data
      for (int i = 0; i < m_subgroupData.size(); i++) {
        pts.removeAllElements();
        for (int j = 0; j < m_span; j++) {
          point = i - j;
          if (point >= 0) {
            pts.addElement(m_subgroupData.elementAt(point));
          }
        }
        if (pts.size() > 0) {
          m_data[MOVING_AVERAGE].addElement(new Double(
              Statistics.average(pts)));
          spans.addElement(new Integer(pts.size()));
        }
      }

      // compute moving range data
      for (int i = 0; i < m_data[INDIVIDUALS].size(); i++) {
        pts.removeAllElements();
        if (i < m_rangeSpan - 1) {
          m_data[MOVING_RANGE].addElement(new
                                          Double(Double.
                                                 NaN));
        } else {
          for (int j = 0; j < m_rangeSpan; j++) {
            pts.addElement(m_data[INDIVIDUALS].elementAt(i -
                j));
          }
          m_data[MOVING_RANGE].addElement(new
              Double(Statistics.range(pts)));
        }

      }


      for (int i = 0; i < m_average.length; i++) {
        m_average[i] = Statistics.average(m_data[i]);
        m_maximum[i] = Statistics.maximum(m_data[i]);
        m_minimum[i] = Statistics.minimum(m_data[i]);
        m_stdDev[i] = Statistics.standardDeviation(m_data[i]);
        m_range[i] = Statistics.range(m_data[i]);
        if (Statistics.vectorToArray(m_data[i]).length > 0) {

          m_median[i] = Statistics.median(m_data[i]);
        }
      }

      // calculate sigma estimates using c4, d2 constants
      m_sigmaEstimate[0] = m_stdDev[0] / c4[1];
      m_sigmaEstimate[1] = m_stdDev[1] / c4[1];
      m_sigmaEstimate[2] = m_average[2] / d2[m_rangeSpan];

      // update control limits
      if (m_autoControlLimits) {
        double ucl3 = m_average[0] + (3.0 * m_sigmaEstimate[0]);
        double lcl3 = m_average[0] - (3.0 * m_sigmaEstimate[0]);
        int type;
        for (int i = 0; i < m_data[0].size(); i++) {
          m_UCL[0].addElement(new Double(ucl3));
          m_LCL[0].addElement(new Double(lcl3));
        }
        type = 0;
        int j;
        double ucl;
        for (int i = 0; i < m_data[1].size(); i++) {
          subgroup = m_subgroup;
          span = m_span;
          if (i < subgroups.size()) {
            subgroup = ((Integer) subgroups.elementAt(i)).
                intValue();
          }
          if (i < spans.size()) {
            span = ((Integer) spans.elementAt(i)).intValue();
          }
          j = subgroup * span;
          ucl = (3.0 * (m_sigmaEstimate[type] / Math.sqrt(j)));
          ucl3 = m_average[type] + ucl;
          lcl3 = m_average[type] - ucl;
          m_UCL[1].addElement(new Double(ucl3));
          m_LCL[1].addElement(new Double(lcl3));
        }
        sd1 = d2[m_rangeSpan] - (3.0 * d3[m_rangeSpan]);
        sd2 = sd1 < 0 ? 0 : sd1;
        ucl3 = d2[m_rangeSpan] + (3.0 * d3[m_rangeSpan]);
        sd1 = (sd2 / d2[m_rangeSpan]) * m_average[2];
        sd2 = (ucl3 / d2[m_rangeSpan]) * m_average[2];
        for (int i = 0; i < m_data[2].size(); i++) {
          m_UCL[2].addElement(new Double(sd2));
          m_LCL[2].addElement(new Double(sd1));
        }
      }
      m_dirty = false;
    }
  } //end update

  static int[]
  reverseIndex(int[] indices, int N) {
    for (int i = 0; i < indices.length; i++)
      indices[i] = N - indices[i] - 1;
    int[] newIndices = new int[indices.length];
    for (int i = 0; i < newIndices.length; i++) {
      newIndices[i] = indices[indices.length - i - 1];

 }
    return newIndices;
  }

  static double[]
  reverse(double[] array) {
    double[] result = new double[array.length];
    for (int i = 0; i < result.length; i++) {
      result[i] = array[array.length - i - 1];
    }
    return result;
  }

  static int[]
  testCustomRunsUpAndDown(double[] array, int len) {
    int count = 0;
    int[] tempIndeces = new int[array.length];
    for (int i = 0; i <= array.length - len; i++) {
      int increasing = 0;
      int decreasing = 0;

      for (int j = 1; j < len; j++) {

        if (array[i + j] > array[i + j - 1]) {
          increasing++;
        } else if (array[i + j] < array[i + j - 1]) {
          decreasing++;
        }
      }
      if (increasing >= len - 1 || decreasing >= len - 1) {
        tempIndeces[count] = i + len - 1;
        count++;
      }
    }
    if (count == 0) {
      return null;
    }
    int[] results = new int[count];
    for (int i = 0; i < results.length; i++) {
      results[i] = tempIndeces[i];
    }
    return results;
  }

  private int[]
  testCustomRuleWithin(int type, double[] array, double cl, int window, int count,
                       int sigmaBand) {
    int[] tempIndeces = new int[array.length];
    int index = 0;
    double c;
    for (int i = 0; i <= array.length - window; i++) {
      int within = 0;
      for (int j = 0; j < window; j++) {
        c = getZoneSize(type, i + j);
        if ((array[i + j] < cl + (c * sigmaBand)) &&
            (array[i + j] > cl - (c * sigmaBand))) {
          within++;
        }
      }
      if (within >= count) {
        tempIndeces[index] = i + window - 1;
        index++;
      }

    }
    if (index == 0) {
      return null;
    }
    int[] results = new int[index];
    for (int k = 0; k < results.length; k++) {
      results[k] = tempIndeces[k];
    }
    return results;
  }

  static int[]
  testCustomOscillations(double[] vals, int len) {
    int[] tempIndices = new int[vals.length];
    int idxIdx = 0;
    boolean risingPhase = true;
    for (int i = 0; i <= vals.length - len; i++) {
      risingPhase = true;
      int goodCount = 0;
      for (int j = i; j < i + len - 1; j++) {
        if (vals[j] == vals[j + 1])
          break;
        if (goodCount == 0) {
          risingPhase = vals[j] > vals[j + 1];
          goodCount++;
          continue;
        }
        if (risingPhase) {
          if (vals[j] < vals[j + 1]) {
            goodCount++;
            risingPhase = !risingPhase;
          } else
            break;
        } else {
          if (vals[j] > vals[j + 1]) {
            goodCount++;
            risingPhase = !risingPhase;
          } else
            break;
        }
      }
      if (goodCount == len - 1) {
        tempIndices[idxIdx++] = i + len - 1;
      }
    }
    if (idxIdx == 0)
      return null;
    int[] results = new int[idxIdx];
    for (int i = 0; i < results.length; i++) {
      results[i] = tempIndices[i];

 }
    return results;
  }

  private int[]
  testCustomRuleBeyond(int type, double[] array, double cl, int window, int count,
                       int sigmaBand) {
    int[] tempIndeces = new int[array.length];
    int index = 0;
    double c;
    for (int i = 0; i <= array.length - window; i++) {
      int outOfControl = 0;
      for (int j = 0; j < window; j++) {
        double average = getAverage(type);
        double ucl = getUpperControlLimitValue(type, i + j);
        c = (ucl - average) / 3.0;
        if ((array[i + j] > cl + (c * sigmaBand)) ||
            (array[i + j] < cl - (c * sigmaBand))) {
          outOfControl++;
        }
      }
      if (outOfControl >= count) {
        tempIndeces[index] = i + window - 1;
        index++;
      }

    }
    if (index == 0) {
      return null;
    }
    int[] results = new int[index];
    for (int k = 0; k < results.length; k++) {
      results[k] = tempIndeces[k];
    }
    return results;
  }


}
