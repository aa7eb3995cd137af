package com.allevia.compatibility.ui.grid;

import java.util.EventObject;

/**
 * A cell event of a grid: the cell selection moved from one cell to another, or the text of a
 * cell changed from an old value to a new one.
 */
public class CellEvent extends EventObject
{
	/**
	 * -1 marks a position that the chosen constructor does not set, so a change event keeps its
	 * old row and column at -1.
	 */
	private int oldRow = -1;
	private int oldColumn = -1;
	private int row = -1;
	private int column = -1;
	private String oldValue;
	private String newValue;

	public CellEvent(DsGrid grid, int oldRow, int oldColumn, int row, int column)
	{
		super(grid);
		this.oldRow = oldRow;
		this.oldColumn = oldColumn;
		this.row = row;
		this.column = column;
	}

	public CellEvent(DsGrid grid, int row, int column, String oldValue, String newValue)
	{
		super(grid);
		this.row = row;
		this.column = column;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * The cast holds because both constructors take a DsGrid as the source.
	 */
	public DsGrid getGrid()       { return (DsGrid) getSource(); }
	public int getOldRow()        { return oldRow; }
	public int getOldColumn()     { return oldColumn; }
	public int getRow()           { return row; }
	public int getColumn()        { return column; }
	public String getOldValue()   { return oldValue; }
	public String getNewValue()   { return newValue; }
}
