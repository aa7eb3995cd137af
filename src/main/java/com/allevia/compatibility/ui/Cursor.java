/*
 * Names the predefined AWT cursors the designer offers, each fetched once through
 * getPredefinedCursor when the class loads.
 */
package com.allevia.compatibility.ui;

/**
 * The mouse cursors a script or control can set, named as in the form designer.
 */
public class Cursor extends java.awt.Cursor
{
	/**
	 * The constants are typed java.awt.Cursor, not this class.
	 */
	public static final java.awt.Cursor DEFAULT = java.awt.Cursor.getPredefinedCursor(DEFAULT_CURSOR);
	public static final java.awt.Cursor WAIT = java.awt.Cursor.getPredefinedCursor(WAIT_CURSOR);
	public static final java.awt.Cursor HAND = java.awt.Cursor.getPredefinedCursor(HAND_CURSOR);
	public static final java.awt.Cursor CROSS = java.awt.Cursor.getPredefinedCursor(CROSSHAIR_CURSOR);
	public static final java.awt.Cursor IBEAM = java.awt.Cursor.getPredefinedCursor(TEXT_CURSOR);
	public static final java.awt.Cursor SIZEALL = java.awt.Cursor.getPredefinedCursor(MOVE_CURSOR);
	/**
	 * The split cursors reuse the one-way resize cursors: east for HSPLIT, north for VSPLIT.
	 */
	public static final java.awt.Cursor HSPLIT = java.awt.Cursor.getPredefinedCursor(E_RESIZE_CURSOR);
	public static final java.awt.Cursor VSPLIT = java.awt.Cursor.getPredefinedCursor(N_RESIZE_CURSOR);

	/**
	 * Builds a new cursor from an AWT cursor type code.
	 */
	public Cursor(int type)
	{
		super(type);
	}
}
