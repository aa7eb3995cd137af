/*
 * Holds chart series as lists of DsXYPoint, with each series' name, styles and colours kept in
 * Hashtables keyed by the Integer series index; unset entries fall back to defaults.
 * computeLogicalBounds turns the data and the current mode into axis ranges and hands them to the
 * chart through setLogical. The paint methods map values through the chart's axes. They store each
 * point's screen position in its px and py fields, and store a Rectangle per point in shapes for
 * bars and boxes. testHit reads those fields and shapes, so hits always reflect the last paint.
 */
package com.allevia.compatibility.ui.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The data of a chart: series of points, with a name, point style, line style and colours per
 * series, drawn as lines, bars, stacked bars, a pie (the first series) or box plots.
 */
public class DsDataset
{
	/**
	 * Values for setMode; paint sends any other value to paintLines, and computeLogicalBounds
	 * treats it like point mode but without padding below.
	 */
	public static final int POINT_MODE = 1;
	public static final int BAR_MODE = 2;
	public static final int STACKBAR_MODE = 3;
	public static final int PIE_MODE = 4;
	public static final int BOX_WHISKER_MODE = 5;

	/** the series, each a Vector of DsXYPoint */
	public Vector pointSet = new Vector();

	/**
	 * Supplies the axes and the default colour palette, and receives the computed logical bounds.
	 */
	private DsChart chart;
	private int mode = POINT_MODE;
	/**
	 * Each table is keyed by new Integer(series); a missing entry means the default for that
	 * series.
	 */
	private Hashtable names = new Hashtable();
	private Hashtable pointStyles = new Hashtable();
	private Hashtable lineStyles = new Hashtable();
	private Hashtable pointColors = new Hashtable();
	private Hashtable lineColors = new Hashtable();
	/**
	 * Maps a DsXYPoint to the Rectangle drawn for it in the last paint; DsXYPoint does not
	 * override equals, so lookups go by object identity.
	 */
	private Hashtable shapes = new Hashtable();
	private double xAxisMin = Double.NaN, xAxisMax = Double.NaN, yAxisMin = Double.NaN, yAxisMax = Double.NaN;
	private boolean integerTicks = false;

	public DsDataset(DsChart chart)
	{
		this.chart = chart;
	}

	public Vector pointSet()                      { return pointSet; }
	public int getMode()                          { return mode; }
	public void setMode(int mode)                 { this.mode = mode; }
	public boolean getIntegerTicks()              { return integerTicks; }
	public void setIntegerTicks(boolean b)        { integerTicks = b; }
	/** NaN means the bound follows the data. */
	public double getXAxisMin()                   { return xAxisMin; }
	public void setXAxisMin(double v)             { xAxisMin = v; }
	public double getXAxisMax()                   { return xAxisMax; }
	public void setXAxisMax(double v)             { xAxisMax = v; }
	public double getYAxisMin()                   { return yAxisMin; }
	public void setYAxisMin(double v)             { yAxisMin = v; }
	public double getYAxisMax()                   { return yAxisMax; }
	public void setYAxisMax(double v)             { yAxisMax = v; }

	/**
	 * Points and hit shapes are dropped, but names, styles, colours and axis bounds stay, so
	 * refilled series keep their look.
	 */
	public void clear()
	{
		pointSet.clear();
		shapes.clear();
	}

	private Vector series(int s)
	{
		// Adding first to series 3 creates empty series 0 to 2, which then count in
		// pointSet.size() for bar widths, box positions and the legend; a negative index skips the
		// loop and get throws.
		while (pointSet.size() <= s)
			pointSet.add(new Vector());
		return (Vector) pointSet.get(s);
	}

	public void addElement(double x, double y, int series)
	{
		addElement(x, y, series, null);
	}

	/** Adds a point to a series; the text is its tool tip and, in bar charts, its category label. */
	public void addElement(double x, double y, int series, String text)
	{
		series(series).add(new DsXYPoint(x, y, series, text));
	}

	public int elementCount(int series)
	{
		// Returns 0 for a series that does not exist yet instead of throwing, so loops over series
		// of differing length can call it freely.
		return series < pointSet.size() ? ((Vector) pointSet.get(series)).size() : 0;
	}

	public DsXYPoint elementAt(int index, int series)
	{
		// Unlike elementCount, both indices must exist, or Vector.get throws.
		return (DsXYPoint) ((Vector) pointSet.get(series)).get(index);
	}

	public void setName(int series, String name)           { names.put(new Integer(series), name); }
	public String getName(int series)
	{
		Object n = names.get(new Integer(series));
		// The default name is 1-based: series 0 shows as "Series 1".
		return n != null ? n.toString() : "Series " + (series + 1);
	}
	/** 0 no symbol, 1 a circle at each point */
	public void setPointStyle(int series, int style)       { pointStyles.put(new Integer(series), new Integer(style)); }
	/** 0 no line, 1 a solid line, 2 a dashed line between the points */
	public void setLineStyle(int series, int style)        { lineStyles.put(new Integer(series), new Integer(style)); }
	public void setPointColor(int series, Color c)         { pointColors.put(new Integer(series), c); }
	public void setLineColor(int series, Color c)          { lineColors.put(new Integer(series), c); }

	private int style(Hashtable t, int series)
	{
		Integer i = (Integer) t.get(new Integer(series));
		// An unset style reads as 1, so by default every series gets a circle at each point and a
		// solid line.
		return i != null ? i.intValue() : 1;
	}

	public Color getLineColor(int series)
	{
		Color c = (Color) lineColors.get(new Integer(series));
		// With no line colour set, the colour comes from the chart palette by series index;
		// getPointColor in turn falls back to this.
		return c != null ? c : chart.getColors().getColor(series);
	}

	public Color getPointColor(int series)
	{
		Color c = (Color) pointColors.get(new Integer(series));
		return c != null ? c : getLineColor(series);
	}

	private int maxCount()
	{
		// The length of the longest series; bar modes use it as the number of categories.
		int n = 0;
		for (int s = 0; s < pointSet.size(); s++)
			n = Math.max(n, elementCount(s));
		return n;
	}

	/** Works out the value ranges of the axes from the data (where no bound is set). */
	public void computeLogicalBounds()
	{
		// Starting with inverted extremes lets the check after the loops spot data with no points,
		// since xmin stays above xmax.
		double xmin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE, ymin = Double.MAX_VALUE, ymax = -Double.MAX_VALUE;
		if (mode == BAR_MODE || mode == STACKBAR_MODE)
		{
			int n = maxCount();
			// Category i sits at x = i, and the range -0.5 to n-0.5 gives each category one unit;
			// with no points the range is -0.5 to 0.5.
			xmin = -0.5;
			xmax = Math.max(n, 1) - 0.5;
			// Starting at 0 keeps the zero baseline inside the y range for bar charts, whatever
			// the signs of the values.
			ymin = 0;
			ymax = 0;
			chart.getXAxis().clearLabels();
			for (int i = 0; i < n; i++)
			{
				double stack = 0;
				for (int s = 0; s < pointSet.size(); s++)
				{
					if (i >= elementCount(s))
						continue;
					DsXYPoint p = elementAt(i, s);
					// Category labels come only from series 0, so a category that series 0 lacks
					// or leaves without text gets no label.
					if (s == 0 && p.getToolTip() != null)
						chart.getXAxis().setLabel(i, p.getToolTip());
					// Stacked values accumulate: 2 then 3 gives 2 and then 5, so ymax becomes 5;
					// in grouped mode each value counts alone.
					stack = mode == STACKBAR_MODE ? stack + p.getY() : p.getY();
					ymax = Math.max(ymax, stack);
					ymin = Math.min(ymin, stack);
				}
			}
		}
		else if (mode == BOX_WHISKER_MODE)
		{
			xmin = -0.5;
			// One box per series, placed at x = s.
			xmax = Math.max(pointSet.size(), 1) - 0.5;
			for (int s = 0; s < pointSet.size(); s++)
				for (int i = 0; i < elementCount(s); i++)
				{
					ymin = Math.min(ymin, elementAt(i, s).getY());
					ymax = Math.max(ymax, elementAt(i, s).getY());
				}
		}
		else
		{
			for (int s = 0; s < pointSet.size(); s++)
				for (int i = 0; i < elementCount(s); i++)
				{
					DsXYPoint p = elementAt(i, s);
					xmin = Math.min(xmin, p.getX());
					xmax = Math.max(xmax, p.getX());
					ymin = Math.min(ymin, p.getY());
					ymax = Math.max(ymax, p.getY());
				}
		}
		// With no points at all the axes fall back to 0 to 1.
		if (xmin > xmax)
		{
			xmin = 0;
			xmax = 1;
		}
		if (ymin > ymax)
		{
			ymin = 0;
			ymax = 1;
		}
		// Pads by 5% of the range: 0 to 10 gives 0.5. When all values are equal, say 4, the range
		// is 0 and the pad becomes 4 * 0.05 + 1 = 1.2.
		double ypad = (ymax - ymin) * 0.05;
		if (ypad == 0)
			ypad = Math.abs(ymax) * 0.05 + 1;
		// Only point and box modes pad the bottom; bar modes keep their bottom bound at the lowest
		// stacked value or zero.
		if (mode == POINT_MODE || mode == BOX_WHISKER_MODE)
			ymin -= ypad;
		ymax += ypad;
		// A single x value in point mode is widened by one unit on each side so the x range is not
		// empty.
		if (mode == POINT_MODE && xmin == xmax)
		{
			xmin -= 1;
			xmax += 1;
		}
		// Each explicitly set bound replaces its computed value independently of the other three.
		chart.setLogical(Double.isNaN(xAxisMin) ? xmin : xAxisMin, Double.isNaN(xAxisMax) ? xmax : xAxisMax,
				Double.isNaN(yAxisMin) ? ymin : yAxisMin, Double.isNaN(yAxisMax) ? ymax : yAxisMax);
	}

	public void paint(Graphics2D g)
	{
		// Clearing first means modes that register no rectangles (lines, pie) leave testHit to use
		// point circles only.
		shapes.clear();
		// The colour and stroke are saved and restored because the painters change both, and
		// paintLines sets a dashed stroke.
		Color oldColor = g.getColor();
		Stroke oldStroke = g.getStroke();
		switch (mode)
		{
		case BAR_MODE:
		case STACKBAR_MODE:
			paintBars(g);
			break;
		case PIE_MODE:
			paintPie(g);
			break;
		case BOX_WHISKER_MODE:
			paintBoxes(g);
			break;
		default:
			paintLines(g);
		}
		g.setColor(oldColor);
		g.setStroke(oldStroke);
	}

	private void paintLines(Graphics2D g)
	{
		DsAxis xa = chart.getXAxis(), ya = chart.getYAxis();
		int r = DsChart.SYMBOL_SIZE / 2;
		for (int s = 0; s < pointSet.size(); s++)
		{
			int lineStyle = style(lineStyles, s);
			// Style 2 gives a 4-pixel dash with a 4-pixel gap; any other value gives a solid
			// 1-pixel stroke.
			if (lineStyle == 2)
				g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 4f }, 0f));
			else
				g.setStroke(new BasicStroke(1));
			DsXYPoint prev = null;
			for (int i = 0; i < elementCount(s); i++)
			{
				DsXYPoint p = elementAt(i, s);
				// Screen positions are stored even when no line or symbol is drawn, for the symbol
				// loop below and for testHit.
				p.px = xa.map(p.getX());
				p.py = ya.map(p.getY());
				// Lines join consecutive points in the order they were added, not sorted by x.
				if (prev != null && lineStyle != 0)
				{
					g.setColor(getLineColor(s));
					g.drawLine(prev.px, prev.py, p.px, p.py);
				}
				prev = p;
			}
			if (style(pointStyles, s) != 0)
			{
				g.setColor(getPointColor(s));
				for (int i = 0; i < elementCount(s); i++)
				{
					DsXYPoint p = elementAt(i, s);
					g.fillOval(p.px - r, p.py - r, 2 * r, 2 * r);
				}
			}
		}
	}

	private void paintBars(Graphics2D g)
	{
		DsAxis xa = chart.getXAxis(), ya = chart.getYAxis();
		int n = maxCount();
		// The pixel width of one category unit on the x axis, at least 2.
		int slot = Math.max(2, Math.abs(xa.map(1) - xa.map(0)));
		// Clamped to 1 so the division below never divides by zero.
		int series = Math.max(1, pointSet.size());
		for (int i = 0; i < n; i++)
		{
			double stack = 0;
			for (int s = 0; s < pointSet.size(); s++)
			{
				if (i >= elementCount(s))
					continue;
				DsXYPoint p = elementAt(i, s);
				int x0, w;
				double from, to;
				if (mode == STACKBAR_MODE)
				{
					// A stacked bar takes two thirds of the slot, centred on the category, and
					// spans from the running total to the new total, so a negative value draws
					// downward from it.
					w = slot * 2 / 3;
					x0 = xa.map(i) - w / 2;
					from = stack;
					to = stack + p.getY();
					stack = to;
				}
				else
				{
					// Grouped bars split two thirds of the slot among the series: with slot 60 and
					// 3 series the group is 40 wide and each bar 13, and series s starts s * 13
					// from the group's left edge.
					w = Math.max(1, (slot * 2 / 3) / series);
					x0 = xa.map(i) - (slot * 2 / 3) / 2 + s * w;
					from = 0;
					to = p.getY();
				}
				// Taking the larger and smaller of from and to lets negative bars draw from the
				// baseline; the height is at least 1 pixel, so a zero value still shows and can be
				// hit.
				int y0 = ya.map(Math.max(from, to)), y1 = ya.map(Math.min(from, to));
				Rectangle bar = new Rectangle(x0, y0, w, Math.max(1, y1 - y0));
				g.setColor(getLineColor(s));
				g.fill(bar);
				g.setColor(Color.black);
				g.draw(bar);
				// The bar becomes the point's hit area, and px and py mark its top centre.
				shapes.put(p, bar);
				p.px = x0 + w / 2;
				p.py = y0;
			}
		}
	}

	private void paintPie(Graphics2D g)
	{
		if (pointSet.isEmpty())
			return;
		DsAxis xa = chart.getXAxis(), ya = chart.getYAxis();
		// The plot area comes from the axes' physical extents, ordered with min and max in case
		// either axis runs reversed.
		int left = Math.min(xa.phMin, xa.phMax), right = Math.max(xa.phMin, xa.phMax);
		int top = Math.min(ya.phMin, ya.phMax), bottom = Math.max(ya.phMin, ya.phMax);
		// The diameter is the shorter side less 10, but never below 10.
		int d = Math.max(10, Math.min(right - left, bottom - top) - 10);
		int cx = (left + right) / 2, cy = (top + bottom) / 2;
		// Slices use absolute values. A zero total draws nothing and leaves the stored positions
		// unchanged.
		double total = 0;
		for (int i = 0; i < elementCount(0); i++)
			total += Math.abs(elementAt(i, 0).getY());
		if (total == 0)
			return;
		// Java2D arcs measure degrees counter-clockwise from three o'clock, so the first slice
		// starts at the top. Values 1 and 3 give extents of 90 and 270 degrees.
		double angle = 90;
		for (int i = 0; i < elementCount(0); i++)
		{
			DsXYPoint p = elementAt(i, 0);
			double extent = 360 * Math.abs(p.getY()) / total;
			// Slice colours go by point index from the chart palette; series colour settings are
			// not used here.
			g.setColor(chart.getColors().getColor(i));
			g.fillArc(cx - d / 2, cy - d / 2, d, d, (int) Math.round(angle), (int) Math.round(extent));
			// px and py are set a third of the diameter out along the slice's middle angle; sin is
			// subtracted because screen y grows downward. testHit uses these with the circle test,
			// because no shapes are stored.
			double mid = Math.toRadians(angle + extent / 2);
			p.px = cx + (int) (Math.cos(mid) * d / 3);
			p.py = cy - (int) (Math.sin(mid) * d / 3);
			angle += extent;
		}
	}

	private void paintBoxes(Graphics2D g)
	{
		DsAxis xa = chart.getXAxis(), ya = chart.getYAxis();
		// A box is half the pixel width of one x unit, at least 4.
		int w = Math.max(4, Math.abs(xa.map(1) - xa.map(0)) / 2);
		for (int s = 0; s < pointSet.size(); s++)
		{
			int n = elementCount(s);
			if (n == 0)
				continue;
			double[] v = new double[n];
			for (int i = 0; i < n; i++)
				v[i] = elementAt(i, s).getY();
			// Sorting a copy leaves the series order untouched.
			Arrays.sort(v);
			double q1 = quantile(v, 0.25), med = quantile(v, 0.5), q3 = quantile(v, 0.75);
			int x = xa.map(s);
			g.setColor(getLineColor(s));
			// The whisker spans the minimum to the maximum value, with caps half the box width
			// wide.
			g.drawLine(x, ya.map(v[0]), x, ya.map(v[n - 1]));
			g.drawLine(x - w / 4, ya.map(v[0]), x + w / 4, ya.map(v[0]));
			g.drawLine(x - w / 4, ya.map(v[n - 1]), x + w / 4, ya.map(v[n - 1]));
			// The box spans the mapped first to third quartile, with the median line drawn across
			// it below.
			Rectangle box = new Rectangle(x - w / 2, ya.map(q3), w, Math.max(1, ya.map(q1) - ya.map(q3)));
			g.setColor(Color.white);
			g.fill(box);
			g.setColor(getLineColor(s));
			g.draw(box);
			g.drawLine(x - w / 2, ya.map(med), x + w / 2, ya.map(med));
			for (int i = 0; i < n; i++)
			{
				DsXYPoint p = elementAt(i, s);
				// Every point of the series is placed at the box's x with its own y and gets the
				// box as hit area, so a click on the box hits all points of the series.
				p.px = x;
				p.py = ya.map(p.getY());
				shapes.put(p, box);
			}
		}
	}

	private static double quantile(double[] sorted, double q)
	{
		// Interpolates linearly between neighbouring sorted values: n = 4 and q = 0.25 give pos
		// 0.75, so the result is v[0] + 0.75 * (v[1] - v[0]); with one value it is that value.
		double pos = q * (sorted.length - 1);
		int i = (int) Math.floor(pos);
		double f = pos - i;
		return i + 1 < sorted.length ? sorted[i] + f * (sorted[i + 1] - sorted[i]) : sorted[i];
	}

	/** The points under a screen point (their symbol, or their bar or box), or null when none. */
	public Vector testHit(int x, int y)
	{
		// A point with a stored rectangle is tested only against it, others against their symbol
		// circle, which never hits a point not yet painted; all series are searched, so
		// overlapping points all appear.
		Vector hits = new Vector();
		for (int s = 0; s < pointSet.size(); s++)
		{
			for (int i = 0; i < elementCount(s); i++)
			{
				DsXYPoint p = elementAt(i, s);
				Rectangle r = (Rectangle) shapes.get(p);
				if (r != null ? r.contains(x, y) : p.isInCircle(x, y))
					hits.add(p);
			}
		}
		return hits.isEmpty() ? null : hits;
	}
}
