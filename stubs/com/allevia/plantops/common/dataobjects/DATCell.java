// Stand-in for the plant operations application server's API (host stand-in): data object DATCell.

package com.allevia.plantops.common.dataobjects;

public class DATCell extends DDataObject {
	private byte[] blobData;
	private short dataType;
	private String name;
	private short referencedType;
	private String value;

	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
	public short getDataType() { return dataType; }
	public void setDataType(short dataType) { this.dataType = dataType; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public short getReferencedType() { return referencedType; }
	public void setReferencedType(short referencedType) { this.referencedType = referencedType; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
