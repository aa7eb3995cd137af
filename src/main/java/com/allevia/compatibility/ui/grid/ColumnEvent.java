package com.allevia.compatibility.ui.grid;

import java.util.EventObject;

/**
 * A column header of a grid was selected.
 */
public class ColumnEvent extends EventObject
{
	/**
	 * Index into all columns, hidden ones included, of the header that was clicked.
	 */
	private int column;

	public ColumnEvent(DsGrid grid, int column)
	{
		super(grid);
		this.column = column;
	}

	public DsGrid getGrid()   { return (DsGrid) getSource(); }
	public int getColumn()    { return column; }
}
