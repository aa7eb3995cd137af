package com.allevia.compatibility.ui.grid;

/**
 * A row of a grid being sorted, with its sort key and whether it was the selected row.
 */
public class SortContainer
{
	private Row row;
	/**
	 * May be null; StringComparer puts null keys first and StringComparerDescending puts them
	 * last.
	 */
	private String key;
	private boolean selected;

	public Row getRow()                       { return row; }
	public void setRow(Row row)               { this.row = row; }
	public String getKey()                    { return key; }
	public void setKey(String key)            { this.key = key; }
	public boolean getSelected()              { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
