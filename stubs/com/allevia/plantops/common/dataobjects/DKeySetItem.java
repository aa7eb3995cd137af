// Stand-in for the plant operations application server's API (host stand-in): data object DKeySetItem.

package com.allevia.plantops.common.dataobjects;

public class DKeySetItem extends DDataObject {
	private DKeySetItemArray[] keySetItemArrays;
	private long objectKey;

	public DKeySetItemArray[] getKeySetItemArrays() { return keySetItemArrays; }
	public void setKeySetItemArrays(DKeySetItemArray[] keySetItemArrays) { this.keySetItemArrays = keySetItemArrays; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
}
