package com.allevia.compatibility.ui.grid;

import java.util.EventObject;

/**
 * A row event of a grid: the rows selected or double clicked (from the previous row to the new
 * one, or the first to the last of a range), or the total number of rows.
 */
public class RowEvent extends EventObject
{
	/**
	 * Unset fields stay -1: row events leave totalRows at -1, and count events leave both rows at
	 * -1.
	 */
	private int oldRow = -1;
	private int row = -1;
	private int totalRows = -1;

	public RowEvent(DsGrid grid, int oldRow, int row)
	{
		super(grid);
		this.oldRow = oldRow;
		this.row = row;
	}

	public RowEvent(DsGrid grid, int totalRows)
	{
		super(grid);
		this.totalRows = totalRows;
	}

	/**
	 * The cast holds because both constructors pass a DsGrid as the source.
	 */
	public DsGrid getGrid()      { return (DsGrid) getSource(); }
	public int getOldRow()       { return oldRow; }
	public int getRow()          { return row; }
	/** For a range of rows: the first row. */
	public int getStartRow()     { return oldRow; }
	/** For a range of rows: the last row. */
	public int getEndRow()       { return row; }
	public int getTotalRows()    { return totalRows; }
}
