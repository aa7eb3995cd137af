/*
 * Int codes for layout styles with a validator: checkValid throws IllegalArgumentException for any
 * value outside 0 to 3, such as 4 or -1.
 */
package com.allevia.compatibility.ui;

/**
 * How a form or panel places its controls.
 */
public final class LayoutStyle
{
	public static final int DOCK_AND_ANCHOR = 0;
	public static final int GRID = 1;
	public static final int GRID2 = 2;
	public static final int FLOW = 3;

	private LayoutStyle()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case DOCK_AND_ANCHOR:
		case GRID:
		case GRID2:
		case FLOW:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid LayoutStyle value: " + value);
	}
}
