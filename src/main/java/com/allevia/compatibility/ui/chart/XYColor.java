/*
 * Hands out series colours from a fixed ten-colour palette by the absolute series index, so series
 * 12 gets the colour of series 2.
 */
package com.allevia.compatibility.ui.chart;

import java.awt.Color;

/**
 * The default colours of the chart series, in turn.
 */
public class XYColor
{
	private static final Color[] COLORS = { Color.blue, Color.red, Color.green.darker(), Color.orange,
			Color.magenta, Color.cyan.darker(), Color.pink, Color.gray, Color.yellow.darker(), Color.black };

	public Color getColor(int series)
	{
		return COLORS[Math.abs(series) % COLORS.length];
	}

	public int getColorCount()
	{
		return COLORS.length;
	}
}
