package com.allevia.plantops.swing;

import java.util.EventObject;

/**
 * Fired when the user clicks a die of a wafer map: its column and row labels.
 */
public class DieEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * The clicked die's column and row labels. Both are fixed when the event is created.
	 */
	private final int column;
	private final int row;

	public DieEvent(Object source, int column, int row) {
		super(source);
		this.column = column;
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public String toString() {
		return "DieEvent[column=" + column + ", row=" + row + "]";
	}
}
