// Stand-in for the plant operations application server's API (host stand-in): data object DATIndexColumnInfo.

package com.allevia.plantops.common.dataobjects;

public class DATIndexColumnInfo extends DDataObject {
	private DATColumnDefinition column;
	private short sortDirection;

	public DATColumnDefinition getColumn() { return column; }
	public void setColumn(DATColumnDefinition column) { this.column = column; }
	public short getSortDirection() { return sortDirection; }
	public void setSortDirection(short sortDirection) { this.sortDirection = sortDirection; }
}
