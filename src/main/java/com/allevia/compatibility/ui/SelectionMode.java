/*
 * Int codes 0 to 3 for list box selection; checkValid throws IllegalArgumentException for any
 * other value, such as 4, and isValid gives the same test as a boolean.
 */
package com.allevia.compatibility.ui;

/**
 * How many items of a list box the user can select.
 */
public final class SelectionMode
{
	public static final int NONE = 0;
	public static final int ONE = 1;
	public static final int MULTI_SIMPLE = 2;
	public static final int MULTI_EXTENDED = 3;

	private SelectionMode()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case NONE:
		case ONE:
		case MULTI_SIMPLE:
		case MULTI_EXTENDED:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid SelectionMode value: " + value);
	}
}
