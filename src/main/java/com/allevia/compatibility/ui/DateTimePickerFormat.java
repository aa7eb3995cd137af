/*
 * Lists the four display format codes of a date/time picker, 0 to 3; isValid accepts exactly
 * these, and checkValid throws IllegalArgumentException for any other code.
 */
package com.allevia.compatibility.ui;

/**
 * The display formats of a date/time picker.
 */
public final class DateTimePickerFormat
{
	public static final int LONG = 0;
	public static final int SHORT = 1;
	public static final int TIME = 2;
	public static final int CUSTOM = 3;

	private DateTimePickerFormat()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case LONG:
		case SHORT:
		case TIME:
		case CUSTOM:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid DateTimePickerFormat value: " + value);
	}
}
