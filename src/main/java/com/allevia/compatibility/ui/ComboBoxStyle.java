package com.allevia.compatibility.ui;

/**
 * Whether a combo box lets the user type (drop down) or only pick from its list (drop down list).
 */
public final class ComboBoxStyle
{
	public static final int DROPDOWN = 1;
	public static final int DROPDOWNLIST = 2;

	private ComboBoxStyle()
	{
	}

	/**
	 * Values start at 1, so 0 is invalid here, unlike CheckState and CharacterCasing.
	 */
	public static boolean isValid(int value)
	{
		switch (value)
		{
		case DROPDOWN:
		case DROPDOWNLIST:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid ComboBoxStyle value: " + value);
	}
}
