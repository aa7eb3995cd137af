package com.allevia.compatibility.ui;

import com.allevia.plantops.swing.Die;
import com.allevia.plantops.swing.DieEvent;
import com.allevia.plantops.swing.DieEventListener;
import com.allevia.plantops.swing.JWafermap;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Compatibility component
 */
public class Wafermap extends CControl implements DieEventListener
{
	/**
	 * Event name used both as a key in the events array and as the storage key for the
	 * die-selected script, so retrieve, put and fireEvaluateScript all meet on this one string.
	 */
	public static final String DIE_SELECTED = "dieSelected";

	/**
	 * The Swing component that does all drawing and data handling; this class forwards to it and
	 * adds property-change events and scripting.
	 */
	private JWafermap jwafermap;
	/**
	 * Remembers the value last requested through setEnabled_, which can differ from the real state
	 * of jwafermap while the parent is disabled.
	 */
	private boolean enabled = true;
	/**
	 * Guards start_ so the die listener is added once; a second add would make one die selection
	 * run the script twice.
	 */
	private boolean started = false;

	/**
	 * Events this control exposes to scripting; DIE_SELECTED must stay in the list for its script
	 * to be reachable.
	 */
	private static final String events[] =
	{
		DIE_SELECTED,
		"formPropertyChanged",
		"globalPropertyChanged",
	};

	/**
	 * Creates a new Wafermap and a JWafermap.
	 */
	public Wafermap()
	{
		// Base control setup runs before the native component exists, so nothing called from super
		// may touch jwafermap.
		super();

		jwafermap = new JWafermap();
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Core accessors
	//

	protected boolean getEnabled_()
	{
		// Returns the requested state, not jwafermap.isEnabled(), so a control under a disabled
		// parent still reports what the script last set.
		return enabled;
	}

	/**
	 * Returns whether focus was gained; hasFocus right after requestFocus can be false because
	 * focus transfer is not immediate.
	 */
	protected boolean focus_()
	{
		jwafermap.requestFocus();
		return jwafermap.hasFocus();
	}

	/**
	 * The wafermap has no text, so this always returns null.
	 */
	protected String getText_()
	{
		return null;
	}

	protected boolean getFocused_()
	{
		return jwafermap.hasFocus();
	}

	protected void repaint_()
	{
		jwafermap.repaint();
	}

	protected void select_()
	{
		jwafermap.requestFocus();
	}

	protected void setBackColor_(Color value)
	{
		jwafermap.setBackground(value);
	}

	/**
	 * The wafermap stays disabled while the parent is disabled.
	 */
	protected void setEnabled_(boolean value)
	{
		// Store the requested value first so it can be reapplied when the parent becomes enabled
		// again.
		enabled = value;

		// A disabled parent wins over the requested value; the native component is only enabled
		// when both agree.
		if (isParentEnabled())
		{
			jwafermap.setEnabled(value);
		}
		else
		{
			jwafermap.setEnabled(false);
		}
	}

	/**
	 * Sets the native component directly without touching the stored enabled flag, so getEnabled_
	 * is unchanged.
	 */
	protected void enable()
	{
		jwafermap.setEnabled(true);
	}

	/**
	 * Disables the native component only; the stored enabled flag keeps the scripted value.
	 */
	protected void disable()
	{
		jwafermap.setEnabled(false);
	}

	protected void setFont_(Font value)
	{
		jwafermap.setFont(value);
	}

	protected void setForeColor_(Color value)
	{
		jwafermap.setForeground(value);
	}

	/**
	 * The wafermap has no text, so this does nothing.
	 */
	protected void setText_(String value)
	{
	}

	protected void setVisible_(boolean value)
	{
		jwafermap.setVisible(value);
	}

	/**
	 * Sets the tooltip text of the wafermap.
	 * Tooltip text is a short informative message displayed when
	 * the mouse hovers over an object
	 */
	protected void setToolTipText_(String value)
	{
		jwafermap.setToolTipText(value);
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Java overrides
	//

	public String getBaseName()
	{
		// Base name for this control type.
		return "wafermap";
    }

	public Object getNativeComponent()
	{
		// Exposes the JWafermap itself; callers changing it directly bypass the property-change
		// events fired here.
		return jwafermap;
	}

	public String[] getEvents()
	{
		return events;
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Scripting support
	//

	/**
	 * Starts the component once; later calls do nothing until stop_ is called.
	 *
	 * @param	param	True for web execution. The die listener is only
	 * 					added when this is false.
	 */
	protected void start_(boolean param)
	{
		// Repeated starts are ignored until stop_ resets the flag.
		if (started)
		{
			return;
		}

		// Set before the listener is added so a re-entrant call during start cannot add a second
		// listener.
		started = true;

		// Web mode is recorded even though no listener is added in that mode.
		setWeb(param);

		// Only non-web execution listens for die selections; in web mode dieSelected is never
		// triggered by jwafermap.
		if (!param)
		{
			jwafermap.addDieEventListener(this);
		}
	}

	/**
	 * Stops the component and removes the die listener.
	 */
	protected void stop_()
	{
		// Clearing the flag lets a later start_ add the listener again.
		started = false;

		// Removing is done regardless of mode, including web mode where no listener was added.
		jwafermap.removeDieEventListener(this);
	}

    /**
	 *
	 * @param aDieEvent
	 */
	public void dieSelected(DieEvent aDieEvent)
	{
		// The event is passed to the script under the name "DieEvent"; scripts reference it by
		// that name.
		ScriptArgument args[] =
        {
            new ScriptArgument("DieEvent", aDieEvent)
        };

		// Runs whatever script is stored under DIE_SELECTED.
		fireEvaluateScript(DIE_SELECTED, args);
	}

	public String getDieSelectedScript()
	{
		// Script text is stored under the same key as the event name.
		return retrieve(DIE_SELECTED);
	}

	/**
	 * 
	 * @param 	script
	 */
	public void setDieSelectedScript(String script)
	{
		put(DIE_SELECTED, script);
	}

	//////////////////////////////////////////////////////////////////////
	//
	// Methods converted from: JWafermap
	//

	/**
	 * Create a buffered image of the wafermap.
	 *
	 * @return			The wafermap image.
	 */
	public ImageIcon createWafermapImage()
	{
		// The image size comes from this control's width and height, so a control with zero width
		// or height cannot produce an image because BufferedImage rejects non-positive sizes.
		Graphics2D g  =  null;
		ImageIcon icon = null;
		// TYPE_INT_RGB has no alpha, so areas jwafermap does not paint come out black rather than
		// transparent.
		BufferedImage vImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		g = vImage.createGraphics();
		// Paints into the offscreen graphics; the result reflects the current die colors and
		// settings.
		jwafermap.paint(g);
		icon  = new ImageIcon(vImage);
		// Disposed after the icon is built; the ImageIcon keeps the image, not the graphics
		// context.
		g.dispose();

		return icon;
	}

	/**
	 * Clears target and range information stored by the
	 * setTargetAndRange method in order to reset the
	 * colorizeDie method to the default state.  Does
	 * not call setColorArrays because that action
	 * is implied by the subsequent call to
	 * the colorizeDie method.
	 */
	public void clearTargetAndRange()
	{
		jwafermap.clearTargetAndRange();
	}

	/**
	 * Computes and stores on-demand statistical information
	 * about the data stored in the currently visible die.
	 * The statistical information can be retrieved by calling
	 * the getAverage, getStandardDeviation, getMinimum, and
	 * getMaximum methods.
	 */
	public void computeStatistics()
	{
		jwafermap.computeStatistics();
	}

	/**
	 * Sets the color of the currently visible die based on one of the
	 * following:<br>
	 * <br>
	 * <div style="margin-left: 3em;">
	 * Compare die value to target and range.<br>
	 * Compare die value to mean and optional standard deviation.<br>
	 * Map floating point die value to color gradient.
	 * </div><br>
	 * <br>
	 * The methods called to set up and color the die are loosely coupled
	 * as long as the ranges have been set up properly.  In other words,
	 * the getColor method does not care how the ranges were set up as
	 * long as they are valid.<br>
	 * <br>
	 * So the coloring of the die can be:<br>
	 * <div style="margin-left: 3em;">
	 * done by one of the recommended ways that
	 * set up the ranges for the getColor method<br>
	 * customized by setting up the ranges <b><i>before calling</i></b>
	 * the colorize method, or<br>
	 * done after the getColor method.
	 * </div><br>
	 * <br>
	 * Methods which set up the ranges for the colorizeDie method:<br>
	 * <div style="margin-left: 3em;">
	 * setColorArrays (also see resetColorArrays)<br>
	 * setTargetAndRange (also see clearTargetAndRange)<br>
	 * computeStatistics
	 * </div><br>
	 * <br>
	 * Note that the ranges can be set with one call to just one of the
	 * above methods.
	 */
	public void colorizeDie()
	{
		jwafermap.colorizeDie();
	}

	/**
	 * Converts a column number (0 through numberOfColumns() -1)
	 * to an index for the die array (0 through numberOfColumns() -1).
	 * Left to right on display is the same as left to right convention
	 * for die column index maps.
	 * @param col		Column number.
	 * @return          Index that corresponds with the column number.
	 */
	public int colToIndex(int col)
	{
		return jwafermap.colToIndex(col);
	}

	/**
	 * Determines optimal wafermap array size based on wafer size.
	 * @param diameter  Wafer diameter.
	 * @return          Optimal wafermap array size.
	 */
	public int convertWaferDiameterToSize(int diameter)
	{
		return jwafermap.convertWaferDiameterToSize(diameter);
	}

	/**
	 * Returns the average numeric value of the currently
	 * visible die as calculated with on-demand statistics
	 * using the computeStatistics method.
	 * @return		The average value of the visible die.
	 */
	public double getAverage()
	{
		return jwafermap.getAverage();
	}

	/**
	 * Returns the wafer border color.
	 * @return Wafer border color.
	 */
	public Color getBorderColor()
	{
		return jwafermap.getBorderColor();
	}

	/**
	 * Returns the index of the bottom row of die.
	 * For example, if the bottomRowIndex is N, then the
	 * bottom index of the die on the display is N at the center.
	 * @return		Index of bottom row.
	 */
	public int getBottomRowIndex()
	{
		return jwafermap.getBottomRowIndex();
	}

	/**
	 * Returns the number of die currently visible.
	 * @return		Number of die currently visible.
	 */
	public int getCount()
	{
		return jwafermap.getCount();
	}

	/**
	 * Returns the reference to the die array.
	 * The array should be treated as read-only.
	 * @return		Reference to the die array.
	 */
	public Die[][] getDieArray()
	{
		return jwafermap.getDieArray();
	}

	/**
	 * Gets the die aspect ratio. Aspect ratio in this application
	 * is the ratio dividing the x die dimension by the y die
	 * dimension.
	 * @return          Die aspect ratio.
	 */
	public double getDieAspectRatio()
	{
		return jwafermap.getDieAspectRatio();
	}

	/**
	 * Retrieves a die color.
	 *
	 * @param row       Die row.
	 * @param column    Die column.
	 * @return          Die color for a particular die.
	 */
	public Color getDieColor(int row, int column)
	{
		return jwafermap.getDieColor(row, column);
	}

	/**
	 * Returns whether the current die exists.  Note that
	 * the die may exist but not be visible.  Die which do not exist
	 * are always numbered beyond the die counting numbers which exist.
	 * The die counting numbers are those which are calculated by the
	 * appropriate dieExists method.  In other words, non-existent die
	 * are counted separately and related to the die counting numbers
	 * by the current wafer parameters.
	 * @return		True if the die counting number is less than numberOf...
	 *				and getDieValid(row, column).
	 */
	public boolean getDieExists(int row, int column)
	{
		return jwafermap.getDieExists(row, column);
	}

	/**
	 * Returns the text associated with the die.
	 * @param row		Die row.
	 * @param column	Die column.
	 * @return			The die text.
	 */
	public String getDieText(int row, int column)
	{
		return jwafermap.getDieText(row, column);
	}

	/**
	 * Returns whether the current die at row and column is within
	 * the wafer standard bin gradiations.  Note that this method
	 * may return true for non-existent die when the die are far
	 * away from the wafer in terms of bin difference from the
	 * center bin.
	 * @return		Boolean flag indicating whether the die is more than
	 *				an equivalent to an inch and a quarter from the center bin.
	 */
	public boolean getDieValid(int row, int column)
	{
		return jwafermap.getDieValid(row, column);
	}

	/**
	 * Returns the value of a die.
	 * @param row		Die row.
	 * @param column	Die column.
	 */
	public double getDieValue(int row, int column)
	{
		return jwafermap.getDieValue(row, column);
	}

	/**
	 * Gets the die x dimension in microns.
	 * @return		Die x dimension in microns.
	 */
	public double getDieXdimension()
	{
		return jwafermap.getDieXdimension();
	}

	/**
	 * Gets the die y dimension in microns.
	 * @return		Die y dimension in microns.
	 */
	public double getDieYdimension()
	{
		return jwafermap.getDieYdimension();
	}

	/**
	 * Gets whether the wafer border outside the die must be drawn.
	 * @return true if the wafer border outside the die must be drawn.
	 */
	public boolean getDrawBorder()
	{
		return jwafermap.getDrawBorder();
	}

	/**
	 * Returns whether filled die should be drawn.
	 * @return		Boolean flag indicating whether filled die should be drawn.
	 */
	public boolean getDrawDie()
	{
		return jwafermap.getDrawDie();
	}

	/**
	 * Returns whether a grid separating the die should be drawn.
	 * @return		The boolean flag indicating whether a grid separating
	 *				the die should be drawn.
	 */
	public boolean getDrawGrid()
	{
		return jwafermap.getDrawGrid();
	}

	/**
	 * Returns whether text should be drawn.
	 * @return		The boolean flag indicating whether text should be drawn.
	 */
	public boolean getDrawText()
	{
		return jwafermap.getDrawText();
	}

	/**
	 * Returns the edge exclusion dimension in microns.
	 * @return		The edge exclusion dimension in microns.
	 */
	public double getEdgeExclusion()
	{
		return jwafermap.getEdgeExclusion();
	}

	/**
	 * Gets the wafer orientation feature location.
	 * @return          Wafer orientation location of the left, right, top
	 *					or bottom of the wafer orientation feature such as a
	 *					notch or flat.
	 */
	public int getFeatureLocation()
	{
		return jwafermap.getFeatureLocation();
	}

	/**
	 * Gets the wafer orientation feature type.
	 */
	public int getFeatureType()
	{
		return jwafermap.getFeatureType();
	}

	/**
	 * Returns the color of the grid that separates filled die.
	 * @return		The color of the grid that separates filled die.
	 */
	public Color getGridColor()
	{
		return jwafermap.getGridColor();
	}

	/**
	 * Returns the current offset in microns.
	 * @return		The current offset in microns.
	 */
	public double getGridOffsetX()
	{
		return jwafermap.getGridOffsetX();
	}

	/**
	 * Returns the current offset in microns.
	 * @return		The current offset in microns.
	 */
	public double getGridOffsetY()
	{
		return jwafermap.getGridOffsetY();
	}

	/**
	 * Returns the current low range to which the colorizeDie
	 * method will fill die with the lower color array.
	 * @return		The current low range to which the colorizeDie
	 *				method will fill die with the lower color array.
	 */
	public double getLowerRange()
	{
		return jwafermap.getLowerRange();
	}

	/**
	 * Returns the index of the left column of die.
	 * For example, if the leftColumn index is N, then the left index of
	 * the die on the display is N at the center.
	 * @return		Index of left column.
	 */
	public int getLeftColumnIndex()
	{
		return jwafermap.getLeftColumnIndex();
	}

	/**
	 * Returns a reference to the lower color array.
	 * The array should be treated as read only.
	 * @return		The lower color array.
	 */
	public Color[] getLowerColorArray()
	{
		return jwafermap.getLowerColorArray();
	}

	/**
	 * Returns the maximum value of the currently
	 * visible die as calculated with on-demand statistics
	 * using the computeStatistics method.
	 * @return		The maximum value of the visible die.
	 */
	public double getMaximum()
	{
		return jwafermap.getMaximum();
	}

	/**
	 * Returns the minimum value of the currently
	 * visible die as calculated with on-demand statistics
	 * using the computeStatistics method.
	 * @return		The minimum value of the visible die.
	 */
	public double getMinimum()
	{
		return jwafermap.getMinimum();
	}

	/**
	 * Gets the wafer name color.
	 * @return          The wafer name color.
	 */
	public Color getNameColor()
	{
		return jwafermap.getNameColor();
	}

	/**
	 * Returns the current range (high range minus low range)
	 * set up for the colorizeDie method to use with the
	 * upper and lower color arrays set with the same method.
	 * @return		The current range (high range minus low range)
	 *				set up for the colorizeDie method to use with the
	 *				upper and lower color arrays set with the same method.
	 */
	public double getRange()
	{
		return jwafermap.getRange();
	}

	/**
	 * Returns the index of the right column of die.
	 * For example, if the rightColumnIndex is N, then the
	 * right index of the die at the center of the display is N.
	 * @return		Index of right column.
	 */
	public int getRightColumnIndex()
	{
		return jwafermap.getRightColumnIndex();
	}

	/**
	 * Finds the row and column at a point.
	 *
	 * @param x         The x-coordinate.
	 * @param y         The y-coordinate.
	 * @return          Point holding the row and column.
	 */
	public Point getRowColumnAt(int x, int y)
	{
		return jwafermap.getRowColumnAt(x, y);
	}

	/**
	 * Gets whether to display the die that are on the border
	 * of the wafer (the dose are split by the wafer edge).
	 */
	public boolean getShowDieOnBorder()
	{
		return jwafermap.getShowDieOnBorder();
	}

	/**
	 * Returns the standard deviation of the values in the die
	 * visible in the current display using the die count of
	 * numberExisting.
	 * @return		The standard deviation.
	 */
	public double getStandardDeviation()
	{
		return jwafermap.getStandardDeviation();
	}

	/**
	 * Returns the middle target to which the colorizeDie
	 * method will center the lower and upper color arrays.
	 * @return		The middle target to which the colorizeDie
	 *				method will center the lower and upper color arrays.
	 */
	public double getTarget()
	{
		return jwafermap.getTarget();
	}

	/**
	 * Returns the index of the top row of die.
	 * @return		Index of top row.
	 */
	public int getTopRowIndex()
	{
		return jwafermap.getTopRowIndex();
	}

	/**
	 * Returns the current high range to which the colorizeDie
	 * method will fill die with the uppper color array.
	 * @return		The current high range to which the colorizeDie
	 *				method will fill die with the upper color array.
	 */
	public double getUpperRange()
	{
		return jwafermap.getUpperRange();
	}

	/**
	 * Returns a reference to the upper color array.
	 * The array should be treated as read only.
	 * @return		The upper color array.
	 */
	public Color[] getUpperColorArray()
	{
		return jwafermap.getUpperColorArray();
	}

	/**
	 * Gets the wafer size.
	 */
	public int getWaferSize()
	{
		return jwafermap.getWaferSize();
	}

	/**
	 * Converts an index of the die array (0 through numberOfColumns() -1)
	 * to a column number (0 through numberOfColumns() -1).
	 * Left to right on display is the same as left to right convention for die index maps.
	 * @param index		Die index.
	 * @return          Column number that corresponds with the index.
	 */
	public int indexToCol(int index)
	{
		return jwafermap.indexToCol(index);
	}

	/**
	 * Converts an index of the pixel array (0 through numberOfRows() -1)
	 * to a row number (0 through numberOfRows() -1).
	 * Top to bottom on display is the same as top to bottom convention for die index maps.
	 * @param index		Pixel index.
	 * @return          Row number that corresponds with the index.
	 */
	public int indexToRow(int index)
	{
		return jwafermap.indexToRow(index);
	}

	/**
	 * Returns the number of columns of display pixels.
	 * @return		Number of columns of display pixels.
	 */
	public int numberOfColumns()
	{
		return jwafermap.numberOfColumns();
	}

	/**
	 * Returns the number of rows of display pixels.
	 * @return		Number of rows of display pixels.
	 */
	public int numberOfRows()
	{
		return jwafermap.numberOfRows();
	}

	/**
	 * Resets the color arrays, if any, that were set with the
	 * setColorArrays method to the default values set by this program.
	 */
	public void resetColorArrays()
	{
		jwafermap.resetColorArrays();
	}

	/**
	 * Converts a row number (0 through numberOfRows() -1)
	 * to an index for the die array (0 through numberOfRows() -1).
	 * Top to bottom on display is the same as top to bottom convention for die index maps.
	 * @param row		Row number.
	 * @return          Index that corresponds with the row number.
	 */
	public int rowToIndex(int row)
	{
		return jwafermap.rowToIndex(row);
	}

	/**
	 * Sets the border color of the wafer.
	 * @param color		The border color of the wafer.
	 */
	public void setBorderColor(Color color)
	{
		// The old value is read before the change so the property-change event carries both; the
		// same pattern is used by every setter that fires an event.
		Color colorOld = getBorderColor();
		jwafermap.setBorderColor(color);
		// Listeners are notified even if the value did not change; firePropertyChange usually
		// suppresses equal non-null old and new values.
		firePropertyChange("borderColor", colorOld, color); 
	}

	/**
	 * Sets the index of the bottom row of die.
	 * For example, if the bottomRowIndex is N, then the
	 * bottom index of the die on the display is N at the center.
	 * @param index		Index of the bottom row of die.
	 */
	public void setBottomRowIndex(int index)
	{
		int indexOld = getBottomRowIndex();
		jwafermap.setBottomRowIndex(index);
		// Int values go through the int overload of firePropertyChange.
		firePropertyChange("bottomRowIndex", indexOld, index); 
	}

	/**
	 * Sets custom lower and upper color arrays that will
	 * replace the default color arrays.  Null array elements
	 * are permitted.
	 * @param lower		Color array for values lower than the target.
	 * @param upper		Color array for values higher than the target.
	 */
	public void setColorArrays(Color lower[], Color upper[])
	{
		// No property-change event is fired for color arrays, target and range, die data, or
		// single die values; only the bean properties below notify listeners.
		jwafermap.setColorArrays(lower, upper);
	}

	/**
	 * Sets the color of one die.
	 *
	 * @param row       Die row.
	 * @param column    Die column.
	 * @param color     Die color.
	 */
	public void setDieColor(int row, int column, Color color)
	{
		jwafermap.setDieColor(row, column, color);
	}

	/**
	 * Sets the color of one die.
	 *
	 * @param row       Die row.
	 * @param column    Die column.
	 * @param red       Red value.
	 * @param green     Green value.
	 * @param blue      Blue value.
	 */
	public void setDieColor(int row, int column, int red, int green, int blue)
	{
		jwafermap.setDieColor(row, column, red, green, blue);
	}

	/**
	 * Sets the stored die data.
	 * @param data          Array of bin numbers for
	 *                      the wafer.
	 * @param hasFlat       Boolean flag as to whether the wafer has a flat
	 *						or a notch.
	 * @param bottomFlat	Boolean flag as to whether the flat is on the
	 *						bottom or the top of the wafer.  If hasFlat is
	 *						not true, this parameter has no effect.
	 * @param enumerateFlatToRight  Boolean flag as to whether index zero
	 *                      in the array is to the bottom left or top right
	 *                      of the wafer.
	 * @param topLeft       The lowest bin number for colorizing the map.
	 * @param bottomRight       The highest bin number for colorizing the map.
	 */
	public void setDieData(int[][] data, boolean hasFlat,
		boolean bottomFlat, boolean enumerateFlatToRight, int topLeft, int bottomRight)
	{
		jwafermap.setDieData(data, hasFlat, bottomFlat, enumerateFlatToRight, topLeft, bottomRight);
	}

	/**
	 * Sets the stored die data.
	 * @param data          Array of values for
	 *                      the wafer.
	 * @param hasFlat       Boolean flag as to whether the wafer has a flat
	 *						or a notch.
	 * @param bottomFlat	Boolean flag as to whether the flat is on the
	 *						bottom or the top of the wafer.  If hasFlat is
	 *						not true, this parameter has no effect.
	 * @param enumerateFlatToRight  Boolean flag as to whether index zero
	 *                      in the array is to the bottom left or top right
	 *                      of the wafer.
	 * @param topLeft       The lowest bin number for colorizing the map.
	 * @param bottomRight       The highest bin number for colorizing the map.
	 */
	public void setDieData(double[][] data, boolean hasFlat,
		boolean bottomFlat, boolean enumerateFlatToRight, double topLeft, double bottomRight)
	{
		jwafermap.setDieData(data, hasFlat, bottomFlat, enumerateFlatToRight, topLeft, bottomRight);
	}

	/**
	 * Sets the die existing flag for the identified die.
	 * The bin flag will also be updated as specified in
	 * the manual <b>wafermapDoc.html</b>, which is in
	 * the directory where Plant Operations is installed.
	 * @param exist			True if the die exists.
	 * @param row			The die row.
	 * @param column		The die column.
	 */
	public void setDieExists(int row, int column, boolean exist)
	{
		jwafermap.setDieExists(row, column, exist);
	}

	/**
	 * Sets text associated with selected die.
	 *
	 * @param row       Die row.
	 * @param column    Die column.
	 * @param text      The text to display.
	 */
	public void setDieText(int row, int column, String text)
	{
		jwafermap.setDieText(row, column, text);
	}

	/**
	 * Sets a particular value into the internal data array
	 * in a die.  Does not recompute the die color.
	 * The identified die must be a valid die and
	 * exist.
	 * @param exist			True if the die exists.
	 * @param row			The die row.
	 * @param column		The die column.
	 */
	public void setDieValue(int row, int column, boolean exist)
	{
		// The boolean is passed through as the die value, not as an existence flag.
		jwafermap.setDieValue(row, column, exist);
	}

	/**
	 * Sets a particular value into the internal data array
	 * in a die.  Does not recompute the die color.
	 * The identified die must be a valid die and
	 * exist.
	 * @param value			The die value.
	 * @param row			The die row.
	 * @param column		The die column.
	 */
	public void setDieValue(int row, int column, int value)
	{
		jwafermap.setDieValue(row, column, value);
	}

	/**
	 * Sets a particular value into the internal data array
	 * in a die.  Does not recompute the die color.
	 * The identified die must be a valid die and
	 * exist.
	 * @param value			The die value.
	 * @param row			The die row.
	 * @param column		The die column.
	 */
	public void setDieValue(int row, int column, double value)
	{
		jwafermap.setDieValue(row, column, value);
	}

	/**
	 * Draws the wafer border outside the die.
	 */
	public void setDrawBorder(boolean drawBorder)
	{
		boolean oldDrawBorder = getDrawBorder();
		jwafermap.setDrawBorder(drawBorder);
		firePropertyChange("drawBorder", oldDrawBorder, drawBorder); 
	}

	/**
	 * Turns on or off die filling.
	 * @param drawDie		True if die filling is on, false if die filling is off.
	 */
	public void setDrawDie(boolean drawDie)
	{
		boolean oldDrawDie = getDrawDie();
		jwafermap.setDrawDie(drawDie);
		firePropertyChange("drawDie", oldDrawDie, drawDie); 
	}

	/**
	 * Turns on or off separation grid drawing.
	 * @param drawGrid		True if grid drawing is on, false if grid drawing is off.
	 */
	public void setDrawGrid(boolean drawGrid)
	{
		boolean oldDrawGrid = getDrawGrid();
		jwafermap.setDrawGrid(drawGrid);
		firePropertyChange("drawGrid", oldDrawGrid, drawGrid); 
	}

	/**
	 * Turns on or off text printing in the die.
	 * @param drawText		True if text is on, false if text is off.
	 */
	public void setDrawText(boolean drawText)
	{
		boolean oldDrawText = getDrawText();
		jwafermap.setDrawText(drawText);
		firePropertyChange("drawText", oldDrawText, drawText); 
	}

	/**
	 * Sets edge exclusion in microns. Affects what die are visible.
	 * @param exclusion             Edge exclusion.
	 */
	public void setEdgeExclusion(double exclusion)
	{
		double exclusionOld = getEdgeExclusion();
		jwafermap.setEdgeExclusion(exclusion);
		firePropertyChange("edgeExclusion", exclusionOld, exclusion); 
	}

	/**
	 * Sets the wafer orientation feature location.
	 * @param featureLocation		Wafer orientation location of the left, right,
	 *				 top or bottom of the wafer feature such as a notch or flat.
	 */
	public void setFeatureLocation(int featureLocation)
	{
		int featureLocationOld = getFeatureLocation();
		jwafermap.setFeatureLocation(featureLocation);
		firePropertyChange("featureLocation", featureLocationOld, featureLocation); 
	}

	/**
	 * Sets the wafer orientation feature type.
	 * @param featureType		Wafer orientation feature type (flat or notch).
	 */
	public void setFeatureType(int featureType)
	{
		int featureTypeOld = getFeatureType();
		jwafermap.setFeatureType(featureType);
		firePropertyChange("featureType", featureTypeOld, featureType); 
	}

	/**
	 * Sets the color of the grid that separates filled die.
	 * @param color		The color of the grid that separates filled die.
	 */
	public void setGridColor(Color color)
	{
		Color colorOld = getGridColor();
		jwafermap.setGridColor(color);
		firePropertyChange("gridColor", colorOld, color); 
	}

	/**
	 * Sets X offset for the die grid.
	 * @param offset	The offset in microns.
	 */
	public void setGridOffsetX(double offset)
	{
		double offsetOld = getGridOffsetX();
		jwafermap.setGridOffsetX(offset);
		firePropertyChange("gridOffsetX", offsetOld, offset); 
	}

	/**
	 * Sets Y offset for the die grid.
	 * @param offset	The offset in microns.
	 */
	public void setGridOffsetY(double offset)
	{
		double offsetOld = getGridOffsetY();
		jwafermap.setGridOffsetY(offset);
		firePropertyChange("gridOffsetY", offsetOld, offset); 
	}

	/**
	 * Sets the index of the left column of die.
	 * For example, if the leftColumn index is N, then the left index of
	 * the die on the display is N at the center.
	 * @param index		Index of the left column of die.
	 */
	public void setLeftColumnIndex(int index)
	{
		int indexOld = getLeftColumnIndex();
		jwafermap.setLeftColumnIndex(index);
		firePropertyChange("leftColumnIndex", indexOld, index); 
	}

	/**
	 * Sets the wafer name color.
	 * @param color		The wafer name color.
	 */
	public void setNameColor(Color color)
	{
		Color colorOld = getNameColor();
		jwafermap.setNameColor(color);
		firePropertyChange("nameColor", colorOld, color); 
	}

	/**
	 * Sets the index of the right column of die.
	 * For example, if the rightColumnIndex is N, then the
	 * right index of the die at the center of the display is N.
	 * @param index		Index of the right column of die.
	 */
	public void setRightColumnIndex(int index)
	{
		int indexOld = getRightColumnIndex();
		jwafermap.setRightColumnIndex(index);
		firePropertyChange("rightColumnIndex", indexOld, index); 
	}

	/**
	 * Sets whether to display the die that are on the border
	 * of the wafer (the dose are split by the wafer edge).
	 */
	public void setShowDieOnBorder(boolean showDieOnBorder)
	{
		boolean oldShowDieOnBorder = getShowDieOnBorder();
		jwafermap.setShowDieOnBorder(showDieOnBorder);
		firePropertyChange("showDieOnBorder", oldShowDieOnBorder, showDieOnBorder); 
	}

	/**
	 * Sets the desired target and range parameters.
	 * The data must already have been loaded using one of the following:<br>
	 * <div style="margin-left: 3em;">
	 * setDieData(int)<br>
	 * setDieData(double)
	 * </div><br>
	 * <br>
	 * All calls to this method need not be followed with the colorizeDie method.
	 * Sometimes the methods to set this data can be indirectly called by
	 * other methods followed by the colorizeDie method.
	 * @param target		The middle target to which the lower and upper colors
	 *						fade or gradiate toward.
	 * @param upper		The high range value to which the color to fill the die
	 *						considered within the upper range is clipped.
	 * @param lower		The low range value to which the color to fill the die
	 *						considered within the lower range is clipped.
	 */
	public void setTargetAndRange(double upper, double lower, double target)
	{
		// Argument order is upper, lower, target, not the order listed in the parameter docs.
		jwafermap.setTargetAndRange(upper, lower, target);
	}

	/**
	 * Sets the index of the top row of die.
	 * For example, if the topRowIndex is N, then the
	 * top index of the die on the display is N at the center.
	 * @param index		Index of the top row of die.
	 */
	public void setTopRowIndex(int index)
	{
		int indexOld = getTopRowIndex();
		jwafermap.setTopRowIndex(index);
		firePropertyChange("topRowIndex", indexOld, index); 
	}

	/**
	 * Sets the wafer size.
	 * @param waferSize		The wafer size.
	 */
	public void setWaferSize(int waferSize)
	{
		int waferSizeOld = getWaferSize();
		jwafermap.setWaferSize(waferSize);
		firePropertyChange("waferSize", waferSizeOld, waferSize); 
	}

}
