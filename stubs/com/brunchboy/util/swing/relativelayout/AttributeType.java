// Stand-in for RelativeLayout (not served by any registry): the edges and extents of a component that a constraint can fix.
package com.brunchboy.util.swing.relativelayout;

public final class AttributeType
{
	public static final AttributeType LEFT = new AttributeType("left");
	public static final AttributeType RIGHT = new AttributeType("right");
	public static final AttributeType TOP = new AttributeType("top");
	public static final AttributeType BOTTOM = new AttributeType("bottom");
	public static final AttributeType WIDTH = new AttributeType("width");
	public static final AttributeType HEIGHT = new AttributeType("height");

	private final String name;

	private static AttributeType[] all;

	/** Sets up the attribute types once, before layouts are made on several threads (as in a servlet). */
	public static synchronized void initialize()
	{
		if (all == null)
			all = new AttributeType[] { LEFT, RIGHT, TOP, BOTTOM, WIDTH, HEIGHT };
	}

	private AttributeType(String name)
	{
		this.name = name;
	}

	public boolean isHorizontal()
	{
		return this == LEFT || this == RIGHT || this == WIDTH;
	}

	/** The value of this attribute for a rectangle. */
	int valueOf(java.awt.Rectangle r)
	{
		if (this == LEFT) return r.x;
		if (this == RIGHT) return r.x + r.width;
		if (this == TOP) return r.y;
		if (this == BOTTOM) return r.y + r.height;
		if (this == WIDTH) return r.width;
		return r.height;
	}

	public String toString()
	{
		return name;
	}
}
