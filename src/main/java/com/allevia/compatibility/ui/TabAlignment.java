/*
 * Holds the four tab-side codes 0 to 3; checkValid throws IllegalArgumentException naming any
 * other int, and TabBase.setAlignment calls it before storing a value.
 */
package com.allevia.compatibility.ui;

/**
 * Which side of a tab control shows the tabs.
 */
public final class TabAlignment
{
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	private TabAlignment()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case TOP:
		case BOTTOM:
		case LEFT:
		case RIGHT:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid TabAlignment value: " + value);
	}
}
