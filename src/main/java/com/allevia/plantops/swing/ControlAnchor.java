package com.allevia.plantops.swing;

/**
 * The container edges a control keeps its distance to when the container is resized: bit flags
 * TOP (1), BOTTOM (2), LEFT (4), RIGHT (8) and their combinations.
 */
public final class ControlAnchor {
	/**
	 * Combined values are sums of the flags, e.g. TOPLEFT = TOP + LEFT = 1 + 4 = 5. Test one edge
	 * with (anchor & LEFT) != 0.
	 */
	public static final int NONE = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int TOPBOTTOM = 3;
	public static final int LEFT = 4;
	public static final int TOPLEFT = 5;
	public static final int BOTTOMLEFT = 6;
	public static final int TOPBOTTOMLEFT = 7;
	public static final int RIGHT = 8;
	public static final int TOPRIGHT = 9;
	public static final int BOTTOMRIGHT = 10;
	public static final int TOPBOTTOMRIGHT = 11;
	public static final int LEFTRIGHT = 12;
	public static final int TOPLEFTRIGHT = 13;
	public static final int BOTTOMLEFTRIGHT = 14;
	public static final int ALL = 15;

	private ControlAnchor() {
	}

	/**
	 * Four flags give 16 combinations, so every value 0..15 is valid.
	 */
	public static boolean isValid(int anchor) {
		return anchor >= NONE && anchor <= ALL;
	}

	public static void checkValid(int anchor) {
		if (!isValid(anchor))
			throw new IllegalArgumentException("Invalid ControlAnchor value: " + anchor);
	}
}
