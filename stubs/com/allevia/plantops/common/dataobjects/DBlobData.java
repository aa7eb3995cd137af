// Stand-in for the plant operations application server's API (host stand-in): data object DBlobData.

package com.allevia.plantops.common.dataobjects;

public class DBlobData extends DKeyed {
	private byte[] blobData;

	public byte[] getBlobData() { return blobData; }
	public void setBlobData(byte[] blobData) { this.blobData = blobData; }
}
