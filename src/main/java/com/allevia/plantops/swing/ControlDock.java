package com.allevia.plantops.swing;

/**
 * The container edge a control is docked to (it then fills that edge), or FILL for the space left.
 */
public final class ControlDock {
	/**
	 * These are exclusive choices, not flags like ControlAnchor, so they cannot be combined.
	 */
	public static final int NONE = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;
	public static final int LEFT = 3;
	public static final int RIGHT = 4;
	public static final int FILL = 5;

	private ControlDock() {
	}

	/**
	 * Only 0..5 are valid.
	 */
	public static boolean isValid(int dock) {
		return dock >= NONE && dock <= FILL;
	}

	public static void checkValid(int dock) {
		if (!isValid(dock))
			throw new IllegalArgumentException("Invalid ControlDock value: " + dock);
	}
}
