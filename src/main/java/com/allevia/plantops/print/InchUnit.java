package com.allevia.plantops.print;

/**
 * A print length given in inches.
 */
public class InchUnit extends PrintUnit {
	public InchUnit(double inches) {
		// 0.5 inch becomes 36 points.
		super(inches * POINTS_PER_INCH);
	}
}
