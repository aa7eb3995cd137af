package com.allevia.plantops.print;

/**
 * The width and height of an area of the page.
 */
public class PrintSize {
	/**
	 * For pages, this is the area left after the header and footer room.
	 */
	private final PrintUnit width;
	private final PrintUnit height;

	public PrintSize(PrintUnit width, PrintUnit height) {
		this.width = width;
		this.height = height;
	}

	public PrintUnit getWidth() {
		return width;
	}

	public PrintUnit getHeight() {
		return height;
	}
}
