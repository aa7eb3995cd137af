package com.allevia.compatibility.ui.grid;

/**
 * The edge drawn around the column headings of a grid.
 */
public final class BorderEffect
{
	public static final int RAISED = 0;
	public static final int FLAT = 1;
	public static final int INSET = 2;
	public static final int NONE = 3;

	private BorderEffect()
	{
	}

	/**
	 * True only for RAISED through NONE, which relies on the four codes being contiguous.
	 */
	public static boolean valid(int value)
	{
		return value >= RAISED && value <= NONE;
	}
}
