// Stand-in for the plant operations application server's API (host stand-in): data object DConnection.

package com.allevia.plantops.common.dataobjects;

public class DConnection extends DKeyed {
	private DConnectionDirection[] directions;
	private long ownerKey;
	private short ownerType;

	public DConnectionDirection[] getDirections() { return directions; }
	public void setDirections(DConnectionDirection[] directions) { this.directions = directions; }
	public long getOwnerKey() { return ownerKey; }
	public void setOwnerKey(long ownerKey) { this.ownerKey = ownerKey; }
	public short getOwnerType() { return ownerType; }
	public void setOwnerType(short ownerType) { this.ownerType = ownerType; }
}
