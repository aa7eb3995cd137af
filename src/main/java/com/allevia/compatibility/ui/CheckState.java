/*
 * Holds the three check states of a check box as int codes; isValid accepts exactly these, and
 * checkValid throws IllegalArgumentException for anything else.
 */
package com.allevia.compatibility.ui;

/**
 * The states of a check box.
 */
public final class CheckState
{
	public static final int UNCHECKED = 0;
	public static final int CHECKED = 1;
	public static final int INDETERMINATE = 2;

	private CheckState()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case UNCHECKED:
		case CHECKED:
		case INDETERMINATE:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid CheckState value: " + value);
	}
}
