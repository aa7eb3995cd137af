// Stand-in for the plant operations application server's API (host stand-in): data object DATIndexDefinition.

package com.allevia.plantops.common.dataobjects;

public class DATIndexDefinition extends DKeyed {
	private DATIndexColumnInfo[] columnInfo;
	private short constraintType;
	private String description;
	private DTimestamp lastModifiedTime;

	public DATIndexColumnInfo[] getColumnInfo() { return columnInfo; }
	public void setColumnInfo(DATIndexColumnInfo[] columnInfo) { this.columnInfo = columnInfo; }
	public short getConstraintType() { return constraintType; }
	public void setConstraintType(short constraintType) { this.constraintType = constraintType; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public DTimestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(DTimestamp lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
}
