package com.allevia.plantops.print;

/**
 * A position on the printable area of a page (from its top left corner).
 */
public class PrintPoint {
	/**
	 * Measured from the top left, with y growing downward.
	 */
	private final PrintUnit x;
	private final PrintUnit y;

	public PrintPoint(PrintUnit x, PrintUnit y) {
		this.x = x;
		this.y = y;
	}

	public PrintUnit getX() {
		return x;
	}

	public PrintUnit getY() {
		return y;
	}
}
