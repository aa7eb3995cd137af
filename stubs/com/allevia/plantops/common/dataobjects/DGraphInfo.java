// Stand-in for the plant operations application server's API (host stand-in): data object DGraphInfo.

package com.allevia.plantops.common.dataobjects;

public class DGraphInfo extends DDataObject {
	private long objectKey;
	private short objectType;
	private int x;
	private int y;

	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
	public int getX() { return x; }
	public void setX(int x) { this.x = x; }
	public int getY() { return y; }
	public void setY(int y) { this.y = y; }
}
