/*
 * Int codes 0 to 4 for a multi-line edit's scroll bars; isValid accepts exactly these five and
 * checkValid turns any other value, such as 5, into an IllegalArgumentException.
 */
package com.allevia.compatibility.ui;

/**
 * Which scroll bars a multi-line edit shows.
 */
public final class ScrollBars
{
	public static final int NONE = 0;
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	public static final int BOTH = 3;
	public static final int AUTO = 4;

	private ScrollBars()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case NONE:
		case HORIZONTAL:
		case VERTICAL:
		case BOTH:
		case AUTO:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid ScrollBars value: " + value);
	}
}
