package com.allevia.plantops.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Class: Wafermap Description: This class displays a wafer map.
 *
 * Surface coordinates are in microns with (0,0) at the center of the wafer.
 */
public class JWafermap extends JPanel {

  private static final int NOTCH_ANGLE = 4;
  private static final int FLAT_ANGLE = 50;

  /**
   * The NOMINAL_IMAGE_SIZE is used to scale the image to a size independant of
   * the actual size used.
   */
  private static final int NOMINAL_IMAGE_SIZE = 100000;

  /**
   * The maxFontSize sets the maximum height for drawing text.
   */
  private static final int MAX_FONT_SIZE = 24;

  /**
   * The minFontSize sets the minimum height for drawing text.
   */
  private static final int MIN_FONT_SIZE = 7;

  private static final double MINIMUM_EDGE_EXCLUSION = 2000.0;

  public final static int FEATURE_TOP = 1;
  public final static int FEATURE_LEFT = 2;
  public final static int FEATURE_RIGHT = 3;
  public final static int FEATURE_BOTTOM = 4;

  public final static int FEATURE_FLAT = 1;
  public final static int FEATURE_NOTCH = 2;

  public final static int DIE_INSIDE = 1;
  public final static int DIE_ON = 2;
  public final static int DIE_OUTSIDE = 3;

  public final static int WAFER_SIZE_50 = 1;
  public final static int WAFER_SIZE_80 = 2;
  public final static int WAFER_SIZE_100 = 3;
  public final static int WAFER_SIZE_125 = 4;
  public final static int WAFER_SIZE_150 = 5;
  public final static int WAFER_SIZE_200 = 6;

  public static double[] flatLength = { 0.0,
  /* 50 mm */ 15880.0,
  /* 80 mm */ 22220.0,
  /* 100mm */ 32500.0,
  /* 125mm */ 42500.0,
  /* 150mm */ 47500.0,
  /* 200mm */ 57500.0 };

  public static int[] waferDiameter = { 0,
  /* 50 mm */ 50800,
  /* 80 mm */ 76200,
  /* 100mm */ 100000,
  /* 125mm */ 125000,
  /* 150mm */ 150000,
  /* 200mm */ 200000 };

  private Color m_BorderColor = Color.gray;
  private int m_BottomRowIndex = 0;
  private Die[][] m_DieArray;
  private double m_DieXdimension;
  private double m_DieYdimension;
  private boolean m_DrawBorder = true;
  private boolean m_DrawDie = true;
  private boolean m_DrawGrid = true;
  private boolean m_DrawText = true;
  private double m_EdgeExclusion = 0.0;
  private int m_FeatureLocation = FEATURE_BOTTOM;
  private int m_FeatureType = FEATURE_NOTCH;
  private Color m_GridColor = Color.gray;
  private double m_GridOffsetX = 0.0;
  private double m_GridOffsetY = 0.0;
  private int m_LeftColumnIndex = 0;
  private javax.swing.event.EventListenerList m_Listeners = new javax.swing.event.EventListenerList();
  private int m_MaxNameWidth;
  private Color m_NameColor = Color.black;
  private boolean m_NeedsTextSize = true;
  private int m_RightColumnIndex = 9;
  private boolean m_ShowDieOnBorder = false;
  private Font m_TextFont = null;
  private int m_TopRowIndex = 9;
  private int m_WaferSize = WAFER_SIZE_150;
  private Point m_MouseDie = null;
  private double m_Average;
  private double m_Maximum;
  private double m_Minimum;
  private double m_StandardDeviation;
  private int m_Count;
  private boolean m_Computed = false;
  private double m_Target;
  private double m_UpperRange;
  private double m_LowerRange;
  private boolean m_UserSetTarget;
  private Color[] m_upperColors;
  private Color[] m_lowerColors;

  private boolean m_LayoutValid = false;
  private Point m_BoundingBoxOffset = new Point(0, 0);
  private int m_ImageSize = 0;
  private DPoint m_FeatureStartSurface = new DPoint(0.0, 0.0);
  private DPoint m_FeatureEndSurface = new DPoint(0.0, 0.0);
  private Point m_FeatureStartDraw = new Point(0, 0);
  private Point m_FeatureEndDraw = new Point(0, 0);
  private Point m_FeatureCenterDraw = new Point(0, 0);
  private int m_FeatureStartAngleDraw = 0;
  private int m_FeatureAngleDraw = 360;

  private int mPaintIteration = 0;

  public JWafermap() {
    super();
    initForm();
    resetColorArrays();
    createDieArray();
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        m_LayoutValid = false;
      }
    });

  }

  /**
   * Add a listener for click selection events on the Wafermap component.
   */
  public void addDieEventListener(DieEventListener listener) {
    m_Listeners.add(DieEventListener.class, listener);
  }

  /**
   * Remove a listener previously added by addDieEventListener
   */
  public void removeDieEventListener(DieEventListener listener) {
    m_Listeners.remove(DieEventListener.class, listener);
  }

  /**
   * Clears any user-set target and upper and lower range values.
   */
  public void clearTargetAndRange() {
    m_UserSetTarget = false;
    m_Computed = false;
  }

  /**
   * Compute wafer statistics average, max, min, std. dev.
   */
  public void computeStatistics() {
    // Results are cached until m_Computed is cleared. Setters for values and validity clear it,
    // and so does clearTargetAndRange.
    if (m_Computed == false) {
      // Count, min, max, average, standard deviation
      m_Count = 0;
      // With no valid dice, the maximum and minimum keep these sentinel values and the count stays
      // 0.
      m_Maximum = -Double.MAX_VALUE;
      m_Minimum = Double.MAX_VALUE;
      double sum = 0.0;
      m_Average = 0.0;
      m_StandardDeviation = 0.0;
      int dcount = numberOfColumns();
      int rcount = numberOfRows();
      Vector vc = new Vector();
      for (int r = 0; r < rcount; r++) {
        for (int d = 0; d < dcount; d++) {
          if ((m_DieArray[d][r].m_exists) && (m_DieArray[d][r].m_valid)) {
            m_Count++;
            double val = m_DieArray[d][r].m_value;
            m_Maximum = (val > m_Maximum) ? val : m_Maximum;
            m_Minimum = (val < m_Minimum) ? val : m_Minimum;
            sum += val;
            vc.addElement(new Double(val));
          }
        }
      }
      if (m_Count > 0) {
        m_Average = sum / m_Count;
      }
      if (m_Count > 1) {
        double stdDevSums = 0.0;
        for (int j = 0; j < vc.size(); j++) {
          double val = ((Double) vc.elementAt(j)).doubleValue();
          stdDevSums += (val - m_Average) * (val - m_Average);
        }
        // This is the sample standard deviation, using n - 1. It stays 0 when fewer than two dice
        // are valid.
        m_StandardDeviation = Math.sqrt(stdDevSums / (m_Count - 1));
      }

      // compute target and ranges
      if (!m_UserSetTarget) {
        double upperRange = (m_StandardDeviation * 3.0);
        double diff = (m_Maximum - m_Average);
        upperRange = (upperRange < diff) ? diff : upperRange;
        diff = (m_Average - m_Minimum);
        upperRange = (upperRange < diff) ? diff : upperRange;
        m_Target = m_Average;
        m_UpperRange = upperRange;
        m_LowerRange = upperRange;
      }

      m_Computed = true;
    }
  }

  /**
   * Colorize dice based on color array.
   */
  public void colorizeDie() {
    computeStatistics();
    int dcount = numberOfColumns();
    int rcount = numberOfRows();
    for (int r = 0; r < rcount; r++) {
      for (int d = 0; d < dcount; d++) {
        Die die = m_DieArray[d][r];
        if ((die.m_exists) && (die.m_valid)) {
          Color cl = m_upperColors[0];
          double val = die.m_value;
          if (val >= m_Target) {
            int index = (int) Math.round(255.0 * (val - m_Target) / m_UpperRange);
            index = checkIndex(index);
            cl = m_upperColors[index];
          } else if (val < m_Target) {
            int index = (int) Math.round(255.0 * (m_Target - val) / m_LowerRange);
            index = checkIndex(index);
            cl = m_lowerColors[index];
          }
          die.m_color = cl;
        } else {
          die.m_color = Color.lightGray;
        }
      }
    }

    if (getParent() != null) {
      getParent().invalidate();
    }
  }

  /**
   * Convert the wafer map column to a reference starting at zero regardless of
   * value of the origin.
   */
  public int colToIndex(int col) {
    int result = 0;
    // When the left index is greater than the right, the columns count downward. Left=9 and
    // right=0 map column 7 to index 2.
    if (m_LeftColumnIndex > m_RightColumnIndex) {
      result = m_LeftColumnIndex - col;
    } else {
      result = col - m_LeftColumnIndex;
    }
    return result;
  }

  /**
   * Translates a wafer diameter in microns to a type. Approximations are
   * made if a diameter does not match exactly.
   */
  public int convertWaferDiameterToSize(int wdm) {
    int result = WAFER_SIZE_50;
    // tolerance in microns below each nominal diameter that still matches it
    int threshold = 254;

    // Each size matches any diameter above its nominal value minus 254 microns. Anything at or
    // below 75946 maps to WAFER_SIZE_50.
    if (wdm > (200000 - threshold)) {
      result = WAFER_SIZE_200;
    } else if (wdm > (150000 - threshold)) {
      result = WAFER_SIZE_150;
    } else if (wdm > (125000 - threshold)) {
      result = WAFER_SIZE_125;
    } else if (wdm > (100000 - threshold)) {
      result = WAFER_SIZE_100;
    } else if (wdm > (76200 - threshold)) {
      result = WAFER_SIZE_80;
    }
    return result;
  }

  /**
   * Returns the average value.
   */
  public double getAverage() {
    if (m_Computed == false) {
      computeStatistics();
    }
    return m_Average;
  }

  /**
   * Returns the border color.
   */
  public Color getBorderColor() {
    return m_BorderColor;
  }

  /**
   * Returns the row index of the bottom of the wafer map.
   */
  public int getBottomRowIndex() {
    return m_BottomRowIndex;
  }

  /**
   * Returns count of valid dice.
   */
  public int getCount() {
    if (m_Computed == false) {
      computeStatistics();
    }
    return m_Count;
  }

  /**
   * Returns the die array.
   */
  public Die[][] getDieArray() {
    return m_DieArray;
  }

  public Point getRowColumnAt(int x, int y) {
    if (m_DieArray == null) {
      return null;
    }

    int columns = numberOfColumns();
    int rows = numberOfRows();
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < columns; c++) {
        Die Die = m_DieArray[c][r];
        // The hit test uses the screen rectangles from the last layout, so it is only meaningful
        // after a paint.
        if (Die.m_exists && Die.m_screenRect.contains(x, y)) {
          // The loop variables are overwritten, but the method returns at once, so this does not
          // disturb the iteration.
          c = indexToCol(c);
          r = indexToRow(r);
          return new Point(c, r);
        }
      }
    }
    return null;
  }

  /**
   * Returns the ratio of the die size in the X direction over the Y direction.
   */
  public double getDieAspectRatio() {
    return (m_DieXdimension / m_DieYdimension);
  }

  /**
   * Returns the color of the die at the given wafer map location.
   */
  public Color getDieColor(int col, int row) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    Color result = Color.white;
    // Out-of-range coordinates throw an ArrayIndexOutOfBoundsException, which is swallowed. The
    // getters then return their defaults.
    try {
      result = m_DieArray[index_col][index_row].m_color;
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Returns true when a die exists at the given wafer map location.
   */
  public boolean getDieExists(int col, int row) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    boolean result = false;
    try {
      result = m_DieArray[index_col][index_row].m_exists;
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Returns the text string of the die at the given wafer map location.
   */
  public String getDieText(int col, int row) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    String result = null;
    try {
      result = m_DieArray[index_col][index_row].m_text;
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Returns the validity of the die at the given wafer map location.
   */
  public boolean getDieValid(int col, int row) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    boolean result = false;
    try {
      result = m_DieArray[index_col][index_row].m_valid;
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Returns the value of the die at the given wafer map location.
   */
  public double getDieValue(int col, int row) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    double result = 0.0;
    try {
      result = m_DieArray[index_col][index_row].m_value;
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * Returns the die X dimension in microns.
   */
  public double getDieXdimension() {
    return m_DieXdimension;
  }

  /**
   * Returns the die Y dimension in microns.
   */
  public double getDieYdimension() {
    return m_DieYdimension;
  }

  /**
   * Returns the IsBorderVisible property.
   */
  public boolean getDrawBorder() {
    return m_DrawBorder;
  }

  /**
   * Returns the DrawDie property.
   */
  public boolean getDrawDie() {
    return m_DrawDie;
  }

  /**
   * Returns the DrawGrid property.
   */
  public boolean getDrawGrid() {
    return m_DrawGrid;
  }

  /**
   * Returns the DrawText property.
   */
  public boolean getDrawText() {
    return m_DrawText;
  }

  /**
   * Returns the edge exclusion distance.
   */
  public double getEdgeExclusion() {
    return m_EdgeExclusion;
  }

  /**
   * Returns the feature location on the wafer.
   */
  public int getFeatureLocation() {
    return m_FeatureLocation;
  }

  /**
   * Returns the feature type.
   */
  public int getFeatureType() {
    return m_FeatureType;
  }

  /**
   * Returns the color of the grid lines
   */
  public Color getGridColor() {
    return m_GridColor;
  }

  /**
   * Returns the amount of grid offset in microns.
   */
  public double getGridOffsetX() {
    return m_GridOffsetX;
  }

  /**
   * Returns the amount of grid offset in microns.
   */
  public double getGridOffsetY() {
    return m_GridOffsetY;
  }

  /**
   * Returns the lower range value.
   */
  public double getLowerRange() {
    if ((m_Computed == false) && (m_UserSetTarget == false)) {
      computeStatistics();
    }
    return m_LowerRange;
  }

  /**
   * Returns the indext of the left column.
   */
  public int getLeftColumnIndex() {
    return m_LeftColumnIndex;
  }

  /**
   * Returns the color list used for colorizing dice below the target.
   */
  public Color[] getLowerColorArray() {
    return m_lowerColors;
  }

  /**
   * Returns the maximum value encountered for a colorized die.
   */
  public double getMaximum() {
    if (m_Computed == false) {
      computeStatistics();
    }
    return m_Maximum;
  }

  /**
   * Returns the minimum value encountered for a colorized die.
   */
  public double getMinimum() {
    if (m_Computed == false) {
      computeStatistics();
    }
    return m_Minimum;
  }

  /**
   * Returns the color of the die label text.
   */
  public Color getNameColor() {
    return m_NameColor;
  }

  /**
   * Returns the range of values encountered for a colorized die.
   */
  public double getRange() {
    if (m_Computed == false) {
      computeStatistics();
    }
    return (m_Maximum - m_Minimum);
  }

  /**
   * Resturns the index of the right column.
   */
  public int getRightColumnIndex() {
    return m_RightColumnIndex;
  }

  public boolean getShowDieOnBorder() {
    return m_ShowDieOnBorder;
  }

  /**
   * Returns the standard deviation computed for the entire wafermap.
   */
  public double getStandardDeviation() {
    if (m_Computed == false) {
      computeStatistics();
    }
    return m_StandardDeviation;
  }

  /**
   * Returns the target value for colorized dice.
   */
  public double getTarget() {
    if ((m_Computed == false) && (m_UserSetTarget == false)) {
      computeStatistics();
    }
    return m_Target;
  }

  /**
   * Returns the top row index.
   */
  public int getTopRowIndex() {
    return m_TopRowIndex;
  }

  /**
   * Returns the upper range value.
   */
  public double getUpperRange() {
    if ((m_Computed == false) && (m_UserSetTarget == false)) {
      computeStatistics();
    }
    return m_UpperRange;
  }

  /**
   * Returns the color list used for colorizing dice above the target.
   */
  public Color[] getUpperColorArray() {
    return m_upperColors;
  }

  /**
   * Returns the wafer size.
   */
  public int getWaferSize() {
    return m_WaferSize;
  }

  /**
   * Converts the wafer map column index starting at zero to the wafer map
   * reference using beginning width and direction.
   */
  public int indexToCol(int index) {
    int result = 0;
    if (m_LeftColumnIndex > m_RightColumnIndex) {
      result = m_LeftColumnIndex - index;
    } else {
      result = m_LeftColumnIndex + index;
    }

    return result;
  }

  /**
   * Converts the wafer map row index starting at zero to the wafer map reference
   * using beginning width and direction.
   */
  public int indexToRow(int index) {
    int result = 0;
    if (m_TopRowIndex > m_BottomRowIndex) {
      result = m_TopRowIndex - index;
    } else {
      result = m_TopRowIndex + index;
    }
    return result;
  }

  /**
   * Returns the number of dice in the X direction.
   */
  public int numberOfColumns() {
    return Math.abs(m_RightColumnIndex - m_LeftColumnIndex) + 1;
  }

  /**
   * Returns the number of dice in the Y direction.
   */
  public int numberOfRows() {
    return Math.abs(m_BottomRowIndex - m_TopRowIndex) + 1;
  }

  public void paintComponent(Graphics g) {
    doPaint(g);
  }

  /**
   * Set internal arrays to default colors.
   */
  public void resetColorArrays() {
    // Index 0 is white in both arrays. Higher indexes shade toward pure green above the target and
    // pure red below it.
    m_upperColors = new Color[256];
    m_lowerColors = new Color[256];
    for (int i = 0; i < 256; i++) {
      int shade = 255 - i;
      m_upperColors[i] = new Color(shade, 255, shade);
      m_lowerColors[i] = new Color(255, shade, shade);
    }
  }

  /**
   * Converts the wafer map row number starting at zero to the wafer map
   * reference using beginning width and direction.
   */
  public int rowToIndex(int row) {
    int result = 0;
    if (m_TopRowIndex > m_BottomRowIndex) {
      result = m_TopRowIndex - row;
    } else {
      result = row - m_TopRowIndex;
    }
    return result;
  }

  /**
   * Sets the color of the border.
   */
  public void setBorderColor(Color value) {
    m_BorderColor = value;
    if (m_DrawBorder) {
      invalidate();
    }
  }

  /**
   * Sets the row index of the bottom of the wafer map.
   */
  public void setBottomRowIndex(int value) {
    m_BottomRowIndex = value;
    createDieArray();
    invalidate();
  }

  /**
   * Set both the upper and lower color arrays with custom colors.
   */
  public void setColorArrays(Color[] upper, Color[] lower) {
    // Exactly 256 entries are needed because colour indexes are clamped to 0..255.
    if (upper.length != 256) {
      throw new IllegalArgumentException("Upper array length must be 256");
    } else if (lower.length != 256) {
      throw new IllegalArgumentException("Lower array length must be 256");
    }
    m_upperColors = upper;
    m_lowerColors = lower;
  }

  /**
   * Set the color of the die at the given wafer map location.
   */
  public void setDieColor(int col, int row, Color value) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_color = value;
      invalidate();
    } catch (Exception ex) {
    }
  }

  /**
   * Set the color of the die at the given wafer map location.
   */
  public void setDieColor(int col, int row, int red, int green, int blue) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_color = new Color(red, green, blue);
      invalidate();
    } catch (Exception ex) {
    }
  }

  /**
   * Fill the wafer map coordinates with the supplied 2-dimensional array of data
   * and optionally automatically colorize with the computed target and range.
   */
  public void setDieData(int[][] data_, boolean colorize, boolean compute, boolean filter_range, int minimum, int maximum) {
    int col_count = numberOfColumns();
    int row_count = numberOfRows();
    // The exception is thrown only when both dimensions differ. If just one differs, the loops
    // below can still index out of bounds.
    if ((data_.length != col_count) && (data_[0].length != row_count)) {
      throw new IllegalArgumentException("Array size does not match");
    }
    for (int row = 0; row < row_count; row++) {
      for (int col = 0; col < col_count; col++) {
        Die die = m_DieArray[col][row];
        // With filtering on, a value in range also marks the die as valid. A value out of range is
        // greyed and excluded from the statistics. Whether a die exists stays as the wafer laid it.
        if (filter_range) {
          if ((data_[col][row] >= minimum) && (data_[col][row] <= maximum)) {
            die.m_value = data_[col][row];
            die.m_valid = true;
          } else {
            die.m_valid = false;
            die.m_value = 0.0;
            die.m_color = Color.lightGray;
          }
        } else {
          die.m_value = data_[col][row];
        }
      }
    }

    // When compute is true, any user target is dropped so that the target and range come from the
    // new data.
    if ((m_UserSetTarget) && (compute)) {
      m_UserSetTarget = false;
    }
    m_Computed = false;
    computeStatistics();

    if (colorize) {
      colorizeDie();
    }

  }

  /**
   * Fill the wafer map coordinates with the supplied 2-dimensional array of data
   * and optionally automatically colorize with the computed target and range.
   */
  public void setDieData(double[][] data_, boolean colorize, boolean compute, boolean filter_range, double minimum, double maximum) {
    int col_count = numberOfColumns();
    int row_count = numberOfRows();
    if ((data_.length != col_count) && (data_[0].length != row_count)) {
      throw new IllegalArgumentException("Array size does not match");
    }
    for (int row = 0; row < row_count; row++) {
      for (int col = 0; col < col_count; col++) {
        Die die = m_DieArray[col][row];
        if (filter_range) {
          if ((data_[col][row] >= minimum) && (data_[col][row] <= maximum)) {
            die.m_value = data_[col][row];
            die.m_valid = true;
          } else {
            die.m_valid = false;
            die.m_value = 0.0;
            die.m_color = Color.lightGray;
          }
        } else {
          die.m_value = data_[col][row];
        }
      }
    }

    if ((m_UserSetTarget) && (compute)) {
      m_UserSetTarget = false;
    }
    m_Computed = false;
    computeStatistics();

    if (colorize) {
      colorizeDie();
    }

  }

  /**
   * Set the existance of the die at the given wafer map location.
   */
  public void setDieExists(int col, int row, boolean value) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_exists = value;
      invalidate();
    } catch (Exception ex) {
    }
  }

  /**
   * Set the text string of the die at the given wafer map location.
   */
  public void setDieText(int col, int row, String value) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_text = value;
      m_NeedsTextSize = true;
      invalidate();
    } catch (Exception ex) {
    }
  }

  /**
   * Sets the validity of the die at the given wafer map location.
   */
  public void setDieValue(int col, int row, boolean value) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_valid = value;
      m_Computed = false;
    } catch (Exception ex) {
    }
  }

  /**
   * Sets the value of the die at the given wafer map location.
   */
  public void setDieValue(int col, int row, int value) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_value = value;
      m_Computed = false;
    } catch (Exception ex) {
    }
  }

  /**
   * Sets the value of the die at the given wafer map location.
   */
  public void setDieValue(int col, int row, double value) {
    int index_col = colToIndex(col);
    int index_row = rowToIndex(row);
    try {
      m_DieArray[index_col][index_row].m_value = value;
      m_Computed = false;
    } catch (Exception ex) {
    }
  }

  /**
   * Sets the IsBorderVisible property value.
   */
  public void setDrawBorder(boolean value) {
    m_DrawBorder = value;
    invalidate();
  }

  /**
   * Sets the DrawDie property value.
   */
  public void setDrawDie(boolean value) {
    m_DrawDie = value;
    invalidate();
  }

  /**
   * Sets the DrawGrid property value.
   */
  public void setDrawGrid(boolean value) {
    m_DrawGrid = value;
    invalidate();
  }

  /**
   * Sets the DrawText property value.
   */
  public void setDrawText(boolean value) {
    m_DrawText = value;
    invalidate();
  }

  /**
   * Sets the edge exclusion amount.
   */
  public void setEdgeExclusion(double value) {
    m_EdgeExclusion = value;
    createDieArray();
    invalidate();
  }

  /**
   * Sets the feature location on the wafer.
   */
  public void setFeatureLocation(int value) {
    switch (value) {
      case FEATURE_TOP:
      case FEATURE_LEFT:
      case FEATURE_RIGHT:
      case FEATURE_BOTTOM:
        m_FeatureLocation = value;
        createDieArray();
        invalidate();
        break;
      default:
        throw new IllegalArgumentException("Illegal value for featureLocation:  " + value);
    }
  }

  /**
   * Sets the feature type.
   */
  public void setFeatureType(int value) {
    if ((value == FEATURE_FLAT) || (value == FEATURE_NOTCH)) {
      m_FeatureType = value;
      createDieArray();
      invalidate();
    } else {
      throw new IllegalArgumentException("Unexpected feature type:  " + value);
    }
  }

  /**
   * Sets the color of the grid lines
   */
  public void setGridColor(Color value) {
    m_GridColor = value;
    if (m_DrawGrid) {
      invalidate();
    }
  }

  /**
   * Sets the amount of grid offset in microns.
   */
  public void setGridOffsetX(double value) {
    m_GridOffsetX = value;
    createDieArray();
    invalidate();
  }

  /**
   * Sets the amount of grid offset in microns.
   */
  public void setGridOffsetY(double value) {
    m_GridOffsetY = value;
    createDieArray();
    invalidate();
  }

  /**
   * Sets the index of the left column.
   */
  public void setLeftColumnIndex(int index) {
    m_LeftColumnIndex = index;
    createDieArray();
    invalidate();
  }

  /**
   * Sets the color of the die label text.
   */
  public void setNameColor(Color value) {
    m_NameColor = value;
    invalidate();
  }

  /**
   * Sets the index of the right column.
   */
  public void setRightColumnIndex(int index) {
    m_RightColumnIndex = index;
    createDieArray();
    invalidate();
  }

  /**
   * Sets whether a die should be shown on the border.
   */
  public void setShowDieOnBorder(boolean value) {
    m_ShowDieOnBorder = value;
    createDieArray();
    invalidate();
  }

  /**
   * Sets the target, upper range, and lower range values.
   */
  public void setTargetAndRange(double target, double upper_range, double lower_range) {
    m_Target = target;
    m_UpperRange = upper_range;
    m_LowerRange = lower_range;
    m_UserSetTarget = true;
  }

  /**
   * Sets the row index of the top of the wafer map.
   */
  public void setTopRowIndex(int value) {
    m_TopRowIndex = value;
    createDieArray();
    invalidate();
  }

  /**
   * Sets the wafer size.
   */
  public void setWaferSize(int value) {
    // Values outside the defined sizes are ignored silently, not rejected.
    switch (value) {
      case WAFER_SIZE_50:
      case WAFER_SIZE_80:
      case WAFER_SIZE_100:
      case WAFER_SIZE_125:
      case WAFER_SIZE_150:
      case WAFER_SIZE_200:
        m_WaferSize = value;
        createDieArray();
        invalidate();
        break;
    }
  }

  /**
   * Determine if a die location is within the wafer map surface, on the
   * circumference, or outside the wafer map surface.
   */
  private int calculateDieLocation(DPoint p) {
    int result = DIE_OUTSIDE;
    int diePosition;
    double xStart, xEnd;
    double yStart, yEnd;
    double xMaj, xMin;
    double yMaj, yMin;
    double majorRadius, minorRadius;
    double surfaceRadius;
    DPoint fs;
    double srd;
    int diameter;

    // recompute all of the geometry metrics
    int featureType = getFeatureType();
    diameter = waferDiameter[getWaferSize()];
    diePosition = getFeatureLocation();

    // This is the usable radius: half the diameter minus both the user edge exclusion and the
    // fixed 2000 micron minimum. For a 150 mm wafer with no user exclusion it is 75000 - 2000 =
    // 73000.
    surfaceRadius = (diameter / 2.0) - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION);

    // compute the die edges and pick the ones nearest to and farthest from the center
    xStart = p.x;
    xEnd = p.x + m_DieXdimension;
    yStart = p.y;
    yEnd = p.y + m_DieYdimension;
    // The corner farthest from the centre gives the major radius and the nearest gives the minor
    // radius. Comparing the two radii with the usable radius sorts the die into outside, on the
    // edge, or inside.
    if (Math.abs(xStart) > Math.abs(xEnd)) {
      xMaj = xStart;
      xMin = xEnd;
    } else {
      xMaj = xEnd;
      xMin = xStart;
    }
    if (Math.abs(yEnd) > Math.abs(yStart)) {
      yMaj = yEnd;
      yMin = yStart;
    } else {
      yMaj = yStart;
      yMin = yEnd;
    }
    minorRadius = Math.sqrt(xMin * xMin + yMin * yMin);
    majorRadius = Math.sqrt(xMaj * xMaj + yMaj * yMaj);

    // first determine if the die is within the surface of the wafer
    if (minorRadius > surfaceRadius) {
      result = DIE_OUTSIDE;
    } else if (majorRadius < surfaceRadius) {
      result = DIE_INSIDE;
    } else {
      result = DIE_ON;
    }
    // A die already outside the circle can only stay outside, so the feature test is skipped.
    if (result == DIE_OUTSIDE) {
      return result;
    }

    fs = calculateFeatureStart(diameter, featureType);

    // Each case tests the die against the straight cut at its side of the wafer. This can only
    // move a die to DIE_OUTSIDE or DIE_ON, never to DIE_INSIDE.
    switch (diePosition) {
      case FEATURE_BOTTOM:// flat on the bottom of the wafer
        srd = -(fs.y - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION));
        surfaceRadius = -(fs.x - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION));
        if (srd > yEnd) {
          result = DIE_OUTSIDE;
        } else if ((srd < yEnd) && (srd > yStart)) {
          if ((xStart < surfaceRadius) || (xEnd > -surfaceRadius)) {
            result = DIE_OUTSIDE;
          } else {
            result = DIE_ON;
          }
        }
        break;

      case FEATURE_TOP:// flat on the top of the wafer
        srd = fs.y - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION);
        surfaceRadius = -(fs.x - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION));
        if (yStart > srd) {
          result = DIE_OUTSIDE;
        } else if ((yEnd > srd) && (yStart < srd)) {
          if ((xStart < surfaceRadius) || (xEnd > -surfaceRadius)) {
            result = DIE_OUTSIDE;
          } else {
            result = DIE_ON;
          }
        }
        break;

      case FEATURE_LEFT:// flat on the left of the wafer
        srd = -(fs.y - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION));
        surfaceRadius = -(fs.x - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION));
        if (srd > xEnd) {
          result = DIE_OUTSIDE;
        } else if ((srd < xEnd) && (srd > xStart)) {
          if ((yEnd < surfaceRadius) || (yStart > -surfaceRadius)) {
            result = DIE_OUTSIDE;
          } else {
            result = DIE_ON;
          }
        }
        break;

      case FEATURE_RIGHT:// flat on the right of the wafer
        srd = fs.y - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION);
        surfaceRadius = -(fs.x - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION));
        if (xStart > srd) {
          result = DIE_OUTSIDE;
        } else if ((srd < xStart) && (srd > xEnd)) {
          if ((yEnd < -surfaceRadius) || (yStart > surfaceRadius)) {
            result = DIE_OUTSIDE;
          } else {
            result = DIE_ON;
          }
        }
        break;
    }

    return result;
  }

  /**
   * Computes the screen rectangle of each existing die for the given image size
   * and image offsets.
   */
  private void calculateDieRectangle(int imageSize_, int img_x_offset, int img_y_offset) {
    // position and size of a die is (location float * imageSize + offset) truncated to integer.
    int diecount = numberOfColumns();
    int rowcount = numberOfRows();

    for (int row = 0; row < rowcount; row++) {
      for (int col = 0; col < diecount; col++) {
        if (m_DieArray[col][row].m_exists) {
          Die die = m_DieArray[col][row];
          Rectangle nominal = dieRowColToNominalCoords(die);

          // Here nominal.x * imageSize_ is an int product that is divided before rounding, so
          // positions truncate. The extra 0.5 and ceil on width and height make neighbouring dice
          // overlap rather than leave gaps.
          int x = Math.round(nominal.x * imageSize_ / NOMINAL_IMAGE_SIZE + img_x_offset);
          // Die rectangles and the feature geometry share m_BoundingBoxOffset and m_ImageSize, so
          // the die grid and the border arc scale together to the largest square that fits the
          // panel.
          int y = Math.round(nominal.y * imageSize_ / NOMINAL_IMAGE_SIZE + img_y_offset);
          int wid = (int) Math.ceil(nominal.width * imageSize_ / NOMINAL_IMAGE_SIZE + 0.5);
          int hgt = (int) Math.ceil(nominal.height * imageSize_ / NOMINAL_IMAGE_SIZE + 0.5);
          die.m_screenRect = new Rectangle(x, y, wid, hgt);
        }
      }
    }
    m_LayoutValid = true;
  }

  /**
   * Computes the die size in microns and returns the shift of the die grid
   * origin caused by the feature.
   */
  private DPoint calculateDieSize() {
    // A zero range makes the division produce infinity or NaN. checkIndex clamps infinity to 255,
    // and the NaN case rounds to 0.
    double majRadius;
    int diameter;

    // recompute all of the geometry metrics
    int diecount = numberOfColumns();
    int rowcount = numberOfRows();
    diameter = waferDiameter[getWaferSize()];
    majRadius = diameter / 2.0;
    DPoint fe = calculateFeatureStart(diameter, getFeatureType());

    int dp = getFeatureLocation();
    double xCut = 0.0;
    double yCut = 0.0;
    double xShift = 0.0;
    double yShift = 0.0;
    // The wafer is trimmed along the axis that meets the feature by majRadius - fe.y, the depth of
    // the cut. For top and left features, the grid origin is also shifted by that depth.
    if (dp == FEATURE_BOTTOM) {
      yCut = majRadius - fe.y;
    } else if (dp == FEATURE_TOP) {
      yCut = majRadius - fe.y;
      yShift = yCut;
    } else if (dp == FEATURE_LEFT) {
      xCut = majRadius - fe.y;
      xShift = xCut;
    } else {
      xCut = majRadius - fe.y;
    }
    // The die size comes from dividing the usable span evenly by the column and row counts. For
    // example, 150 mm with no exclusion and no cut over 10 columns gives (150000 - 4000) / 10 =
    // 14600 microns.
    double availableX = diameter - 2.0 * (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION) - xCut;
    double availableY = diameter - 2.0 * (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION) - yCut;
    m_DieXdimension = availableX / diecount;
    m_DieYdimension = availableY / rowcount;
    return new DPoint(xShift, yShift);
  }

  /**
   * Returns the endpoint of the flat or notch on a wafer centred at (0,0): x is half the cut's
   * chord width and y is the distance from the centre to that chord. For a 150 mm flat, xa = 23750
   * and ya = sqrt(75000^2 - 23750^2), which is about 71140.
   */
  private DPoint calculateFeatureStart(int diameter, int featureType) {
    // define the surface position of the feature
    double majRadius = diameter / 2.0;
    double xa;
    double ya;
    switch (featureType) {
      case FEATURE_FLAT:
        xa = flatLength[getWaferSize()] / 2.0;
        ya = 0.0;
        // When the chord would be as wide as the wafer, ya stays 0 instead of taking the square
        // root of a negative number.
        if (majRadius > xa) {
          ya = Math.sqrt(majRadius * majRadius - xa * xa);
        }
        break;
      // Any feature type other than FEATURE_FLAT falls through to the notch geometry, so an
      // unexpected value still gives a result.
      default:
      case FEATURE_NOTCH:
        xa = MINIMUM_EDGE_EXCLUSION;
        ya = 0.0;
        if (majRadius > xa) {
          ya = Math.sqrt(majRadius * majRadius - xa * xa);
        }
        break;
    }
    return new DPoint(xa, ya);
  }

  /**
   * Returns the size of the text for drawing centered inside a die rectangle.
   */
  private void calculateTextSize(Graphics g) {
    String maxString = null;
    boolean coordsSet = true;
    int maxWidth = 0;
    Rectangle rect = null;
    Dimension dim_current = null;
    m_NeedsTextSize = false;
    m_TextFont = null;
    // The font size steps down from 24 to 7 until the widest die label fits, with a 2 pixel
    // margin, inside a die rectangle. If none fits, m_TextFont stays null and no text is drawn.
    for (int fontSize = MAX_FONT_SIZE; fontSize >= MIN_FONT_SIZE; fontSize--) {
      Font font = new Font("Arial", Font.PLAIN, fontSize);
      g.setFont(font);
      // find the widest die text once
      if (coordsSet) {
        int col_count = numberOfColumns();
        int row_count = numberOfRows();
        for (int row = 0; row < row_count; row++) {
          for (int col = 0; col < col_count; col++) {
            if (m_DieArray[col][row].m_exists) {
              if (m_DieArray[col][row].m_text != null) {
                dim_current = calculateTextSize(g, m_DieArray[col][row].m_text);
                rect = m_DieArray[col][row].m_screenRect;
                if (dim_current.width > maxWidth) {
                  maxString = m_DieArray[col][row].m_text;
                  maxWidth = dim_current.width;
                }
              }
            }
          }
        }
        coordsSet = false;
      }
      if (maxString == null) {
        break;
      }
      dim_current = calculateTextSize(g, maxString);
      if ((dim_current.width < (rect.width - 2)) && (dim_current.height < (rect.height - 2))) {
        m_TextFont = font;
        break;
      }

    }
  }

  /**
   * Returns the size of the text for drawing centered in a die rectangle.
   */
  private Dimension calculateTextSize(Graphics g, String s) {
    Rectangle2D r = g.getFontMetrics().getStringBounds(s, g);
    return new Dimension((int) r.getWidth(), (int) r.getHeight());
  }

  /**
   * Sets an incoming index to the valid value range of 0 to 255.
   */
  private int checkIndex(int value) {
    if (value > 255) {
      value = 255;
    } else if (value < 0) {
      value = 0;
    }
    return value;
  }

  /**
   * Rebuilds the die array from the current wafer geometry.
   * 
   * Note: The existance of the die is set here.
   */
  private synchronized void createDieArray() {
    int columns = numberOfColumns();
    int rows = numberOfRows();

    m_DieArray = new Die[columns][rows];
    int diameter = waferDiameter[getWaferSize()];
    DPoint adj = calculateDieSize();

    // origin of the die grid: left edge and top edge of the usable surface
    adj.x = -((diameter / 2.0) - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION) - adj.x);
    adj.y = (diameter / 2.0) - (m_EdgeExclusion + MINIMUM_EDGE_EXCLUSION) - adj.y;

    // iterate each Die in the 2-dimensional array and
    // determine its location.
    for (int i = 0; i < columns; i++) {
      for (int j = 0; j < rows; j++) {
        Die die = new Die();
        m_DieArray[i][j] = die;

        die.m_originX = adj.x + (i * m_DieXdimension) + m_GridOffsetX;
        die.m_originY = adj.y - ((j + 1) * m_DieYdimension) + m_GridOffsetY;
        // determine whether or not to draw the die based on location of the die
        // if the flag for showing die on the border is set, test for inside or
        // on, otherwise make sure the die is exclusively inside to be drawn.
        int position = calculateDieLocation(new DPoint(die.m_originX, die.m_originY));
        if (position == DIE_INSIDE) {
          die.m_exists = true;
        } else if (position == DIE_ON) {
          if (m_ShowDieOnBorder) {
            die.m_exists = true;
          }
        }
        // Column and row labels are stored as bytes, so wafer map indexes outside -128..127 wrap
        // around in m_dieCol and m_dieRow.
        die.m_dieCol = (byte) indexToCol(i);
        die.m_dieRow = (byte) indexToRow(j);
      }
    }

    // Changing the geometry makes the screen rectangles and the text size stale. The next paint
    // recomputes both.
    m_LayoutValid = false;

    m_NeedsTextSize = true;

  }

  /**
   * This function converts die coordinates in wafer map column and row index to
   * nominal image coordinates with 100,000 x 100,000 being the whole nominal
   * image size
   */
  private Rectangle dieRowColToNominalCoords(Die d) {
    // Maps microns to a nominal 0..100000 square with the wafer centre at 50000. For a 150 mm
    // wafer, an origin x of -73000 maps to 50000 - 48667 = 1333.
    Rectangle result = new Rectangle();
    int diameter = waferDiameter[getWaferSize()];
    double wid = 100000.0 * m_DieXdimension / diameter;
    double hgt = 100000.0 * m_DieYdimension / diameter;
    double x = 50000.0 + 100000.0 * d.m_originX / diameter;
    double y = 50000.0 - 100000.0 * (d.m_originY + m_DieYdimension) / diameter;

    result.width = (int) Math.round(wid);
    result.height = (int) Math.round(hgt);
    result.x = (int) Math.round(x);
    result.y = (int) Math.round(y);
    return result;
  }

  /**
   * Initialize component wiring.
   */
  private void initForm() {
    setBackground(Color.red);
    setSize(300, 300);
    addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent e) {
        Wafermap_mouseDown(e);
      }

      public void mouseReleased(java.awt.event.MouseEvent e) {
        Wafermap_mouseUp(e);
      }
    });
  }

  /**
   * Paint the entire image into the incoming buffer.
   */
  private void doPaint(Graphics g_) {
    // Layout is rebuilt lazily. A resize or a geometry change clears m_LayoutValid.
    if (!m_LayoutValid) {
      validateInternalLayout();
    }
    ++mPaintIteration;
    Dimension dim = getSize();

    // determine the minimum image size and
    // the origin offsets.
    int imageSize_ = ((dim.width < dim.height) ? dim.width : dim.height);
    int img_x_offset_ = (dim.width - imageSize_) / 2;
    int img_y_offset_ = (dim.height - imageSize_) / 2;

    // paint the background and wafer map
    g_.setColor(Color.white);
    g_.clearRect(0, 0, dim.width, dim.height);
    paintWafermapDie(g_, imageSize_, img_x_offset_, img_y_offset_);
    if (m_DrawBorder) {
      paintWafermapBorder(g_, imageSize_, img_x_offset_, img_y_offset_);
    }
    if (m_DrawText) {
      paintWafermapText(g_, imageSize_, img_x_offset_, img_y_offset_);
    }
  }

  private void fireDieEvent(DieEvent event) {
    Object[] list = m_Listeners.getListenerList();
    // The listener list holds pairs of class and listener. Going backwards notifies the most
    // recently added listeners first.
    for (int i = list.length - 2; i >= 0; i -= 2) {
      if (list[i] == DieEventListener.class) {
        ((DieEventListener) list[i + 1]).dieSelected(event);
      }
    }

  }

  private void paintWafermapBorder(Graphics g_, int imageSize_, int img_x_offset_, int img_y_offset_) {
    if (m_FeatureType == FEATURE_FLAT) {
      g_.drawLine(m_FeatureStartDraw.x, m_FeatureStartDraw.y, m_FeatureEndDraw.x, m_FeatureEndDraw.y);
    } else {
      g_.drawLine(m_FeatureStartDraw.x, m_FeatureStartDraw.y, m_FeatureCenterDraw.x, m_FeatureCenterDraw.y);
      g_.drawLine(m_FeatureCenterDraw.x, m_FeatureCenterDraw.y, m_FeatureEndDraw.x, m_FeatureEndDraw.y);
    }

    // draw the wafer map border here:
    g_.drawArc(m_BoundingBoxOffset.x, m_BoundingBoxOffset.y, m_ImageSize, m_ImageSize, m_FeatureStartAngleDraw, m_FeatureAngleDraw);
  }

  /**
   * Paint the wafer map near the location provided.
   */
  private void paintWafermapDie(Graphics g_, int imageSize_, int img_x_offset_, int img_y_offset_) {
    int col_count = numberOfColumns();
    int row_count = numberOfRows();

    // draw color rectangles based on rectangle locations
    // in the die array.
    for (int row = 0; row < row_count; row++) {
      for (int col = 0; col < col_count; col++) {
        Die die = m_DieArray[col][row];
        if (die.m_exists) {

          if (m_DrawDie) {
            g_.setColor(die.m_color);
            g_.fillRect(die.m_screenRect.x, die.m_screenRect.y, die.m_screenRect.width, die.m_screenRect.height);
          }

          // draw grid lines between die if the m_DrawGrid flag
          // is set.
          if (m_DrawGrid) {
            g_.setColor(m_GridColor);
            g_.drawRect(die.m_screenRect.x, die.m_screenRect.y, die.m_screenRect.width, die.m_screenRect.height);
          }
        }
      }
    }
  }

  private void paintWafermapText(Graphics g_, int imageSize_, int img_x_offset_, int img_y_offset_) {
    if (m_NeedsTextSize) {
      calculateTextSize(g_);
    }
    if (m_TextFont == null) {
      return;
    }

    // draw die text
    int col_count = numberOfColumns();
    int row_count = numberOfRows();
    g_.setFont(m_TextFont);
    g_.setColor(m_NameColor);
    for (int row = 0; row < row_count; row++) {
      for (int col = 0; col < col_count; col++) {
        Die die = m_DieArray[col][row];
        if ((die.m_exists) && (die.m_text != null)) {
          if (m_DrawDie) {
            g_.setColor(m_NameColor);
          } else {
            g_.setColor(getBackground());
          }
          // drawString takes the baseline as y, so text drawn at the rectangle's top-left corner
          // sits mostly above the die.
          g_.drawString(die.m_text, die.m_screenRect.x, die.m_screenRect.y);
        }
      }
    }
  }

  private void validateInternalLayout() {
    if (m_LayoutValid) {
      return;
    }

    Dimension dim = getSize();

    // determine the minimum image size and
    // the origin offsets.
    m_ImageSize = ((dim.width < dim.height) ? dim.width : dim.height);
    m_BoundingBoxOffset.setLocation((dim.width - m_ImageSize) / 2, (dim.height - m_ImageSize) / 2);

    int img_x_offset_ = dim.width / 2;
    int img_y_offset_ = dim.height / 2;

    int diameter = waferDiameter[getWaferSize()];
    DPoint fe = calculateFeatureStart(diameter, getFeatureType());

    switch (getFeatureLocation()) {
      case FEATURE_BOTTOM:
        m_FeatureEndSurface.x = -(m_FeatureStartSurface.x = fe.x);
        m_FeatureEndSurface.y = m_FeatureStartSurface.y = fe.y;
        break;
      case FEATURE_TOP:
        m_FeatureStartSurface.x = -(m_FeatureEndSurface.x = fe.x);
        m_FeatureEndSurface.y = m_FeatureStartSurface.y = -fe.y;
        break;
      case FEATURE_LEFT:
        m_FeatureEndSurface.y = -(m_FeatureStartSurface.y = fe.x);
        m_FeatureEndSurface.x = m_FeatureStartSurface.x = -fe.y;
        break;
      case FEATURE_RIGHT:
        m_FeatureStartSurface.y = -(m_FeatureEndSurface.y = fe.x);
        m_FeatureEndSurface.x = m_FeatureStartSurface.x = fe.y;
        break;
    }

    // translate these surface coordinates to drawing coordinates
    convertSurfaceToDraw(m_FeatureStartSurface, diameter, m_FeatureStartDraw);
    convertSurfaceToDraw(m_FeatureEndSurface, diameter, m_FeatureEndDraw);
    // For a notch, the V tip is offset from the chord midpoint toward the wafer centre by half the
    // chord length, which makes a right-angled V.
    m_FeatureCenterDraw.x = (m_FeatureStartDraw.x + m_FeatureEndDraw.x) / 2;
    m_FeatureCenterDraw.y = (m_FeatureStartDraw.y + m_FeatureEndDraw.y) / 2;
    if ((m_FeatureLocation == FEATURE_RIGHT) || (m_FeatureLocation == FEATURE_LEFT)) {
      m_FeatureCenterDraw.x = m_FeatureCenterDraw.x + (m_FeatureEndDraw.y - m_FeatureStartDraw.y) / 2;
    } else {
      m_FeatureCenterDraw.y = m_FeatureCenterDraw.y + (m_FeatureEndDraw.x - m_FeatureStartDraw.x) / 2;
    }

    // compute the start and end angles from the surface coordinates
    m_FeatureStartAngleDraw = (int) Math.toDegrees(Math.atan2(-m_FeatureStartSurface.y, m_FeatureStartSurface.x));
    m_FeatureAngleDraw = (int) Math.toDegrees(Math.atan2(-m_FeatureEndSurface.y, m_FeatureEndSurface.x));
    // The end angle is raised by 360 until it is at least the start angle, which keeps the sweep
    // passed to drawArc non-negative.
    while (m_FeatureAngleDraw < m_FeatureStartAngleDraw) {
      m_FeatureAngleDraw += 360;
    }
    m_FeatureAngleDraw -= m_FeatureStartAngleDraw;

    // set the die rectangles
    calculateDieRectangle(m_ImageSize, m_BoundingBoxOffset.x, m_BoundingBoxOffset.y);
  }

  private void convertSurfaceToDraw(DPoint surf, int diameter, Point draw) {
    draw.x = m_BoundingBoxOffset.x + (int) ((m_ImageSize / 2.0) + (surf.x * m_ImageSize / diameter));
    draw.y = m_BoundingBoxOffset.y + (int) ((m_ImageSize / 2.0) + (surf.y * m_ImageSize / diameter));

  }

  private void Wafermap_mouseDown(MouseEvent e) {
    if (m_DieArray == null) {
      return;
    }

    int columns = numberOfColumns();
    int rows = numberOfRows();
    for (int r = 0; r < rows; r++) {
      for (int c = 0; c < columns; c++) {
        Die Die = m_DieArray[c][r];
        // The press stores zero-based array indexes. The release fires only if it lands in the
        // same die's rectangle, and converts to wafer map labels only then.
        if (Die.m_exists && Die.m_screenRect.contains(e.getX(), e.getY())) {
          m_MouseDie = new Point(c, r);
          return;
        }
      }

    }

    m_MouseDie = null;
  }

  private void Wafermap_mouseUp(MouseEvent e) {
    if (m_MouseDie == null) {
      return;
    }

    if (m_DieArray[m_MouseDie.x][m_MouseDie.y].m_screenRect.contains(e.getX(), e.getY())) {
      int x = indexToCol(m_MouseDie.x);
      int y = indexToRow(m_MouseDie.y);
      fireDieEvent(new DieEvent(this, x, y));
    }
    m_MouseDie = null;

  }

  // convenience class that cheaply holds both coordinates.
  class DPoint implements java.io.Serializable {
    public double x;
    public double y;

    DPoint(double x_, double y_) {
      x = x_;
      y = y_;
    }

    public void move(double x_, double y_) {
      x = x_;
      y = y_;
    }

    public void translate(double x_, double y_) {
      x += x_;
      y += y_;
    }

    public boolean equals(Object o) {
      if (o instanceof DPoint) {
        DPoint p = (DPoint) o;
        return (x == p.x) && (y == p.y);
      }
      return false;
    }

    public String toString() {
      return getClass().getName() + "[x=" + x + ",y=" + y + "]";
    }
  }
}
