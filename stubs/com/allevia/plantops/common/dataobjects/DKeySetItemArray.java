// Stand-in for the plant operations application server's API (host stand-in): data object DKeySetItemArray.

package com.allevia.plantops.common.dataobjects;

public class DKeySetItemArray extends DDataObject {
	private DKeySetItem[] keySetItems;
	private short objectType;

	public DKeySetItem[] getKeySetItems() { return keySetItems; }
	public void setKeySetItems(DKeySetItem[] keySetItems) { this.keySetItems = keySetItems; }
	public short getObjectType() { return objectType; }
	public void setObjectType(short objectType) { this.objectType = objectType; }
}
