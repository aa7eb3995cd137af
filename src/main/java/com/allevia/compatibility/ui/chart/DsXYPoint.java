package com.allevia.compatibility.ui.chart;

/**
 * One point of a chart series: its values, its label or tool tip, and where it was last drawn.
 */
public class DsXYPoint
{
	private double x;
	private double y;
	private int series;
	private String toolTip;
	/**
	 * Integer.MIN_VALUE marks a point not yet drawn. The chart sets px and py while painting.
	 */
	int px = Integer.MIN_VALUE;
	int py = Integer.MIN_VALUE;

	public DsXYPoint(double x, double y, int series, String toolTip)
	{
		this.x = x;
		this.y = y;
		this.series = series;
		this.toolTip = toolTip;
	}

	public double getX()          { return x; }
	public double getY()          { return y; }
	public int getSeries()        { return series; }
	public String getToolTip()    { return toolTip; }

	/** Whether the screen point lies within the point's symbol as last drawn. */
	public boolean isInCircle(int sx, int sy)
	{
		if (px == Integer.MIN_VALUE)
			return false;
		int r = DsChart.SYMBOL_SIZE / 2;
		int dx = sx - px, dy = sy - py;
		// Compares squared distances, so the edge of the symbol counts as a hit.
		return dx * dx + dy * dy <= r * r;
	}

	public String toString()
	{
		return toolTip != null ? toolTip : "(" + x + ", " + y + ")";
	}
}
