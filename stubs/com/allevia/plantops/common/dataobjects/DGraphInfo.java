// Stand-in for the plant operations application server's API (host stand-in): data object DGraphInfo.

package com.allevia.plantops.common.dataobjects;

public class DGraphInfo extends DDataObject {
	private long objectKey;
	private short objectType;

	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
}
