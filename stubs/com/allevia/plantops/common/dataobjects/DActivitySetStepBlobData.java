// Stand-in for the plant operations application server's API (host stand-in): data object DActivitySetStepBlobData.

package com.allevia.plantops.common.dataobjects;

public class DActivitySetStepBlobData extends DDataObject {
	private byte[] blobData;
	private String type;

	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
