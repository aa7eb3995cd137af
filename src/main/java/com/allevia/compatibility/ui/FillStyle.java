package com.allevia.compatibility.ui;

/**
 * How a form fills its window: the form stretches with the window or keeps its size, or the window fits the form.
 */
public final class FillStyle
{
	public static final int FORM_FILL = 0;
	public static final int FORM_FIXED = 1;
	public static final int WINDOW_FIXED = 2;
	public static final int WINDOW_FILL = 3;

	private FillStyle()
	{
	}

	public static void checkValid(int value)
	{
		// Accepts only 0 to 3. This relies on the four constants being contiguous.
		if (value < FORM_FILL || value > WINDOW_FILL)
			throw new IllegalArgumentException("Invalid FillStyle value: " + value);
	}
}
