/*
 * Stores every length as points and builds new instances for arithmetic, so existing values never
 * change.
 */
package com.allevia.plantops.print;

/**
 * A length on the printed page, kept in points (1/72 inch).
 */
public class PrintUnit {
	public static final double POINTS_PER_INCH = 72.0;

	private final double points;

	/**
	 * The constructor is protected, so lengths come from fromPoints or a subclass; for example,
	 * InchUnit(0.5) stores 36 points.
	 */
	protected PrintUnit(double points) {
		this.points = points;
	}

	public static PrintUnit fromPoints(double points) {
		return new PrintUnit(points);
	}

	public double getPoints() {
		return points;
	}

	public double getInches() {
		return points / POINTS_PER_INCH;
	}

	public PrintUnit add(PrintUnit other) {
		return new PrintUnit(points + other.points);
	}

	public PrintUnit subtract(PrintUnit other) {
		return new PrintUnit(points - other.points);
	}

	public String toString() {
		return points + "pt";
	}
}
