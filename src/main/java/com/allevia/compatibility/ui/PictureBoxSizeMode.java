package com.allevia.compatibility.ui;

/**
 * How a picture box shows its image: as it is, stretched to the box, the box sized to the image,
 * or centred.
 */
public final class PictureBoxSizeMode
{
	public static final int NORMAL = 0;
	public static final int STRETCH_IMAGE = 1;
	public static final int AUTO_SIZE = 2;
	public static final int CENTER_IMAGE = 3;

	private PictureBoxSizeMode()
	{
	}

	/**
	 * Accepts exactly 0 to 3; the check is a range, so a new mode must be numbered next to
	 * CENTER_IMAGE and the bound moved.
	 */
	public static void checkValid(int value)
	{
		if (value < NORMAL || value > CENTER_IMAGE)
			throw new IllegalArgumentException("Invalid PictureBoxSizeMode value: " + value);
	}
}
