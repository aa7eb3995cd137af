/*
 * Holds the three tab drawing codes 0 to 2; isValid accepts only those, and checkValid throws
 * IllegalArgumentException naming any other value.
 */
package com.allevia.compatibility.ui;

/**
 * How the tabs of a tab control are drawn.
 */
public final class TabAppearance
{
	public static final int NORMAL = 0;
	public static final int BUTTONS = 1;
	public static final int FLAT_BUTTONS = 2;

	private TabAppearance()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case NORMAL:
		case BUTTONS:
		case FLAT_BUTTONS:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid TabAppearance value: " + value);
	}
}
