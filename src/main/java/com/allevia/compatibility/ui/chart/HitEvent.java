package com.allevia.compatibility.ui.chart;

import java.util.EventObject;
import java.util.Vector;

/**
 * The user clicked a chart: the points (DsXYPoint) under the click, and where it was.
 */
public class HitEvent extends EventObject
{
	private Vector hits;
	private int x;
	private int y;

	public HitEvent(DsChart chart, Vector hits, int x, int y)
	{
		super(chart);
		// A null list becomes an empty one, so getHits never returns null and getPoint works
		// without hits.
		this.hits = hits != null ? hits : new Vector();
		this.x = x;
		this.y = y;
	}

	public DsChart getChart()    { return (DsChart) getSource(); }
	public Vector getHits()      { return hits; }
	public int getX()            { return x; }
	public int getY()            { return y; }

	/** The first point hit, or null. */
	public DsXYPoint getPoint()
	{
		// With a list from testHit, the first hit is the one from the lowest series, then the
		// lowest index.
		return hits.isEmpty() ? null : (DsXYPoint) hits.get(0);
	}
}
