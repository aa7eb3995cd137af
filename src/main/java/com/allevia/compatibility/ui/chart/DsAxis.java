/*
 * Converts chart values to pixels by straight-line interpolation between the logical range lMin to
 * lMax and the pixel range phMin to phMax. setPhysical and setLogical must both run before map or
 * paint give useful positions. paint draws the axis line, then ticks at a rounded step from
 * tickStep, with text from the category labels, the format pattern or plain numbers, and then the
 * rotated or centred axis label. paint restores the caller's font and color when it finishes.
 */
package com.allevia.compatibility.ui.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.text.DecimalFormat;
import java.util.Hashtable;

/**
 * An axis of a chart: maps values (logical) to pixels (physical) and draws its line, ticks, tick
 * labels and label. The x axis (1) runs left to right, the y axis (2) bottom to top.
 */
public class DsAxis
{
	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private DsChart chart;
	private int orientation;

	public String axisLabel = "";
	public String sTickFormat;
	public Font axisLabelFont;
	public Color axisLabelColor;
	public Font tickLabelFont;
	public Color tickLabelColor;
	public boolean bDrawAxis = true;
	public boolean bDrawLabel = true;
	public boolean bDrawTicks = true;
	public boolean bDrawTickLabels = true;

	/** pixel positions: the origin, and the two ends of the axis */
	public int originX, originY, phMin, phMax;
	/** the values at the two ends */
	public double lMin = 0, lMax = 1;

	private boolean rotateTicks = false;
	private boolean integerTicks = false;
	private Hashtable labels = new Hashtable();

	public DsAxis(DsChart chart, int orientation, Font labelFont, Color labelColor, Font tickFont, Color tickColor)
	{
		this.chart = chart;
		this.orientation = orientation;
		this.axisLabelFont = labelFont;
		this.axisLabelColor = labelColor;
		this.tickLabelFont = tickFont;
		this.tickLabelColor = tickColor;
	}

	public void setPhysical(int originX, int originY, int min, int max)
	{
		this.originX = originX;
		this.originY = originY;
		this.phMin = min;
		this.phMax = max;
	}

	public void setLogical(double min, double max)
	{
		// An empty or reversed range becomes one unit wide: setLogical(5, 5) stores 5 to 6, which
		// keeps map from dividing by zero.
		if (max <= min)
			max = min + 1;
		lMin = min;
		lMax = max;
	}

	/** The pixel of a value along this axis. */
	public int map(double value)
	{
		// With pixels 50 to 450 and values 0 to 100, value 25 maps to 50 + 25 * 400 / 100 = 150.
		// When phMin exceeds phMax, larger values get smaller pixels.
		return (int) Math.round(phMin + (value - lMin) * (phMax - phMin) / (lMax - lMin));
	}

	public boolean getRotateTicks()                { return rotateTicks; }
	public void setRotateTicks(boolean b)          { rotateTicks = b; }
	public void setIntegerTicks(boolean b)         { integerTicks = b; }

	/** A text shown instead of the number at a value of a category axis. */
	public void setLabel(double value, String label)
	{
		// Keys are Doubles, so a label is found only for exactly the value a tick lands on.
		labels.put(new Double(value), label);
	}

	public void clearLabels()
	{
		labels.clear();
	}

	private double tickStep()
	{
		// The step aims at about 8 ticks, rounded to 1, 2, 5 or 10 times a power of ten. Range 37
		// gives raw 4.625 and magnitude 1, so the step is 5; range 1000 gives raw 125 and
		// magnitude 100, so the step is 200.
		double range = lMax - lMin;
		double raw = range / 8;
		double mag = Math.pow(10, Math.floor(Math.log(raw) / Math.log(10)));
		double step = mag;
		if (raw / mag > 5)
			step = 10 * mag;
		else if (raw / mag > 2)
			step = 5 * mag;
		else if (raw / mag > 1)
			step = 2 * mag;
		// A fractional step such as 0.2 rounds to 0 and is lifted to 1.
		if (integerTicks)
			step = Math.max(1, Math.round(step));
		return step;
	}

	private String tickText(double v)
	{
		// Text comes first from a category label, then from the pattern, then from the integer
		// form, and finally from up to three decimals: 3.0 shows "3" and 2.5 shows "2.5".
		Object label = labels.get(new Double(v));
		if (label != null)
			return label.toString();
		if (sTickFormat != null && sTickFormat.length() > 0)
		{
			try
			{
				// DecimalFormat throws IllegalArgumentException for a malformed pattern.
				return new DecimalFormat(sTickFormat).format(v);
			}
			catch (IllegalArgumentException e)
			{
				// a pattern that is no number format shows the plain number
			}
		}
		// With integer ticks even a fractional value is shown rounded.
		if (integerTicks || v == Math.rint(v))
			return String.valueOf((long) Math.rint(v));
		return new DecimalFormat("0.###").format(v);
	}

	public void paint(Graphics2D g)
	{
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		boolean x = orientation == X_AXIS;
		if (bDrawAxis)
		{
			g.setColor(Color.black);
			if (x)
				g.drawLine(phMin, originY, phMax, originY);
			else
				g.drawLine(originX, phMin, originX, phMax);
		}
		double step = tickStep();
		// adding 0.0 turns a negative zero into 0.0 so it finds the label at 0
		double first = Math.ceil(lMin / step) * step + 0.0;
		if (tickLabelFont != null)
			g.setFont(tickLabelFont);
		FontMetrics fm = g.getFontMetrics();
		// The step/1000 slack keeps a tick at lMax that repeated adding lands just above it.
		for (double v = first; v <= lMax + step / 1000; v += step)
		{
			int p = map(v);
			if (bDrawTicks)
			{
				g.setColor(Color.black);
				if (x)
					g.drawLine(p, originY, p, originY + 4);
				else
					g.drawLine(originX - 4, p, originX, p);
			}
			if (bDrawTickLabels)
			{
				String s = tickText(v);
				g.setColor(tickLabelColor != null ? tickLabelColor : Color.black);
				if (x && rotateTicks)
				{
					AffineTransform old = g.getTransform();
					// Moving by half the ascent centres the turned text on the tick; the quarter
					// turn makes it read downward below the axis.
					g.translate(p + fm.getAscent() / 2, originY + 6);
					g.rotate(Math.PI / 2);
					g.drawString(s, 0, 0);
					g.setTransform(old);
				}
				else if (x)
					g.drawString(s, p - fm.stringWidth(s) / 2, originY + 6 + fm.getAscent());
				else
					g.drawString(s, originX - 6 - fm.stringWidth(s), p + fm.getAscent() / 2 - 1);
			}
		}
		if (bDrawLabel && axisLabel != null && axisLabel.length() > 0)
		{
			if (axisLabelFont != null)
				g.setFont(axisLabelFont);
			fm = g.getFontMetrics();
			g.setColor(axisLabelColor != null ? axisLabelColor : Color.black);
			if (x)
			{
				// Rotated tick labels get a fixed extra 24 pixels, which is not measured from
				// their text.
				int below = originY + 8 + fm.getHeight() + (rotateTicks ? 24 : 0);
				g.drawString(axisLabel, (phMin + phMax - fm.stringWidth(axisLabel)) / 2, below + fm.getAscent());
			}
			else
			{
				AffineTransform old = g.getTransform();
				// Turning back a quarter makes the text read upward, so it starts half its width
				// below the axis middle to end up centred.
				g.translate(fm.getAscent(), (phMin + phMax + fm.stringWidth(axisLabel)) / 2);
				g.rotate(-Math.PI / 2);
				g.drawString(axisLabel, 0, 0);
				g.setTransform(old);
			}
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
}
