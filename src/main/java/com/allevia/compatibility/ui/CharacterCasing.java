/*
 * Holds the three case-conversion codes an edit accepts; isValid tests each code by name, and
 * checkValid throws IllegalArgumentException for any other value.
 */
package com.allevia.compatibility.ui;

/**
 * How an edit converts the case of its text.
 */
public final class CharacterCasing
{
	public static final int NORMAL = 0;
	public static final int UPPER = 1;
	public static final int LOWER = 2;

	private CharacterCasing()
	{
	}

	public static boolean isValid(int value)
	{
		switch (value)
		{
		case NORMAL:
		case UPPER:
		case LOWER:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid CharacterCasing value: " + value);
	}
}
