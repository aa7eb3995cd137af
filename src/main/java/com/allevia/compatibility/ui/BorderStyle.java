package com.allevia.compatibility.ui;

/**
 * The border styles of a control, as the form designer offers them.
 */
public final class BorderStyle
{
	public static final int NONE = 0;
	public static final int FIXED_SINGLE = 1;
	public static final int FIXED_3D = 2;
	public static final int RAISED_3D = 3;
	public static final int ROUND = 4;

	private BorderStyle()
	{
	}

	/**
	 * Accepts only NONE through ROUND, that is 0 to 4; any other value throws
	 * IllegalArgumentException.
	 */
	public static void checkValid(int value)
	{
		if (value < NONE || value > ROUND)
			throw new IllegalArgumentException("Invalid border style: " + value);
	}
}
