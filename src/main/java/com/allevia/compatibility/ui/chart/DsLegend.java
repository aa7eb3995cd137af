package com.allevia.compatibility.ui.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * The legend of a chart: a colour swatch and the name of each series, laid out in rows across the
 * band below the plot.
 */
public class DsLegend
{
	public Color legendColor;
	public Font legendFont;
	public int x, y, width, height;

	private DsDataset dataset;

	public DsLegend(DsDataset dataset, Color legendColor, Font legendFont)
	{
		this.dataset = dataset;
		this.legendColor = legendColor;
		this.legendFont = legendFont;
	}

	public void setSize(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void drawLegend(Graphics2D g)
	{
		drawLegendHorizontal(g, true);
	}

	/**
	 * Lays the entries out in rows within the width; sets the height the legend needs, and draws
	 * it when draw is true.
	 */
	public void drawLegendHorizontal(Graphics2D g, boolean draw)
	{
		Font oldFont = g.getFont();
		Color oldColor = g.getColor();
		if (legendFont != null)
			g.setFont(legendFont);
		FontMetrics fm = g.getFontMetrics();
		// Row height is the font height plus 4 pixels.
		int row = fm.getHeight() + 4;
		int cx = x, cy = y + 4;
		int rows = 1;
		int series = dataset.pointSet.size();
		for (int s = 0; s < series; s++)
		{
			String name = dataset.getName(s);
			// Entry width is a 10-pixel swatch and a 4-pixel gap, then the name, then 16 pixels
			// before the next entry.
			int w = 14 + fm.stringWidth(name) + 16;
			// Wraps only when the entry is not first in its row, so an entry wider than the legend
			// still gets a row of its own.
			if (cx > x && cx + w > x + width)
			{
				cx = x;
				cy += row;
				rows++;
			}
			if (draw)
			{
				g.setColor(dataset.getLineColor(s));
				g.fillRect(cx, cy + (row - 10) / 2, 10, 10);
				g.setColor(legendColor != null ? legendColor : Color.black);
				g.drawString(name, cx + 14, cy + fm.getAscent() + 2);
			}
			cx += w;
		}
		// Only the measuring pass sets height. Two rows of 16 pixels give 40, and no series gives
		// 20.
		if (!draw)
			height = series == 0 ? 20 : rows * row + 8;
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
}
