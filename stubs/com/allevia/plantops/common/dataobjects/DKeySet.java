// Stand-in for the plant operations application server's API (host stand-in): data object DKeySet.

package com.allevia.plantops.common.dataobjects;

public class DKeySet extends DDataObject {
	private DLongArray[] itemKeys;
	private DKeySetItemArray[] keySetItemArrays;
	private long objectKey;

	public DLongArray[] getItemKeys() { return itemKeys; }
	public void setItemKeys(DLongArray[] itemKeys) { this.itemKeys = itemKeys; }
	public DKeySetItemArray[] getKeySetItemArrays() { return keySetItemArrays; }
	public void setKeySetItemArrays(DKeySetItemArray[] keySetItemArrays) { this.keySetItemArrays = keySetItemArrays; }
	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
}
