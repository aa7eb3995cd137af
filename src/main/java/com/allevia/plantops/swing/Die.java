package com.allevia.plantops.swing;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * One die of a wafer map: its place on the wafer, its labels, the value shown and its color, and
 * the rectangle it was last painted in.
 */
public class Die {
	/** Lower left corner in wafer coordinates. */
	public double m_originX;
	public double m_originY;
	/** Whether the die lies on the usable wafer surface. */
	public boolean m_exists;
	/** Whether m_value holds a measured value. */
	public boolean m_valid;
	public double m_value;
	/**
	 * Light gray until a color is assigned.
	 */
	public Color m_color = Color.lightGray;
	public String m_text;
	/**
	 * Column and row labels are bytes, so they range -128..127. DieEvent carries them as int.
	 */
	public byte m_dieCol;
	public byte m_dieRow;
	public Rectangle m_screenRect = new Rectangle();
}
