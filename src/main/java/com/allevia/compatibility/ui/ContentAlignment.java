package com.allevia.compatibility.ui;

/**
 * Where text or a check mark sits inside a control: vertical part (top 32, middle 16, bottom 64) plus horizontal part (left 1, center 2, right 4).
 */
public final class ContentAlignment
{
	/**
	 * Each value is one vertical bit plus one horizontal bit. For example, TOPLEFT is 32 + 1 = 33
	 * and BOTTOMRIGHT is 64 + 4 = 68.
	 */
	public static final int TOPLEFT = 33;
	public static final int TOPCENTER = 34;
	public static final int TOPRIGHT = 36;
	public static final int MIDDLELEFT = 17;
	public static final int MIDDLECENTER = 18;
	public static final int MIDDLERIGHT = 20;
	public static final int BOTTOMLEFT = 65;
	public static final int BOTTOMCENTER = 66;
	public static final int BOTTOMRIGHT = 68;

	private ContentAlignment()
	{
	}

	/**
	 * Only the nine combined values pass, so a single part on its own, such as 32 or 1, is
	 * rejected.
	 */
	public static boolean isValid(int value)
	{
		switch (value)
		{
		case TOPLEFT:
		case TOPCENTER:
		case TOPRIGHT:
		case MIDDLELEFT:
		case MIDDLECENTER:
		case MIDDLERIGHT:
		case BOTTOMLEFT:
		case BOTTOMCENTER:
		case BOTTOMRIGHT:
			return true;
		default:
			return false;
		}
	}

	public static void checkValid(int value)
	{
		if (!isValid(value))
			throw new IllegalArgumentException("Invalid ContentAlignment value: " + value);
	}
}
