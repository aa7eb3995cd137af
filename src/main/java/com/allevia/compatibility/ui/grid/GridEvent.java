package com.allevia.compatibility.ui.grid;

import java.util.EventObject;

/**
 * Asks the listeners of a grid about a row or a cell: whether a row may be changed (allow), or
 * what text to draw in a cell (content, which they may replace).
 */
public class GridEvent extends EventObject
{
	private int row;
	/**
	 * Stays -1 for events built with the row-only constructor, so -1 marks a row event rather than
	 * a cell event.
	 */
	private int column = -1;
	/**
	 * Defaults to true, so the change is allowed unless a listener clears it.
	 */
	private boolean allow = true;
	private String content;

	public GridEvent(DsGrid grid, int row)
	{
		super(grid);
		this.row = row;
	}

	public GridEvent(DsGrid grid, int row, int column, String content)
	{
		super(grid);
		this.row = row;
		this.column = column;
		this.content = content;
	}

	public DsGrid getGrid()                 { return (DsGrid) getSource(); }
	public int getRow()                     { return row; }
	public int getColumn()                  { return column; }
	public boolean getAllow()               { return allow; }
	public void setAllow(boolean allow)     { this.allow = allow; }
	public String getContent()              { return content; }
	public void setContent(String content)  { this.content = content; }
}
