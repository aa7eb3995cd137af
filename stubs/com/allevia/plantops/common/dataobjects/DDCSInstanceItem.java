// Stand-in for the plant operations application server's API (host stand-in): data object DDCSInstanceItem.

package com.allevia.plantops.common.dataobjects;

public class DDCSInstanceItem extends DDataObject {
	private byte[] blobData;
	private String name;
	private short type;
	private String value;

	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public short getType() { return type; }
	public void setType(short type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
