// Stand-in for the plant operations application server's API (host stand-in): data object DATColumnDefinition.

package com.allevia.plantops.common.dataobjects;

public class DATColumnDefinition extends DKeyed {
	private short dataType;
	private String defaultValue;
	private String description;
	private DTimestamp lastModifiedTime;
	private boolean nullable;
	private long referencedKey;
	private short referencedType;
	private int textLength;

	public short getDataType() { return dataType; }
	public void setDataType(short dataType) { this.dataType = dataType; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public DTimestamp getLastModifiedTime() { return lastModifiedTime; }
	public void setLastModifiedTime(DTimestamp lastModifiedTime) { this.lastModifiedTime = lastModifiedTime; }
	public boolean isNullable() { return nullable; }
	public void setNullable(boolean nullable) { this.nullable = nullable; }
	public long getReferencedKey() { return referencedKey; }
	public void setReferencedKey(long referencedKey) { this.referencedKey = referencedKey; }
	public short getReferencedType() { return referencedType; }
	public void setReferencedType(short referencedType) { this.referencedType = referencedType; }
	public int getTextLength() { return textLength; }
	public void setTextLength(int textLength) { this.textLength = textLength; }
}
