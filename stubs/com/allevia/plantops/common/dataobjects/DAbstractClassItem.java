// Stand-in for the plant operations application server's API (host stand-in): data object DAbstractClassItem.

package com.allevia.plantops.common.dataobjects;

public class DAbstractClassItem extends DKeyed {
	private long objectKey;
	private long parentKey;

	public long getObjectKey() { return objectKey; }
	public void setObjectKey(long objectKey) { this.objectKey = objectKey; }
	public long getParentKey() { return parentKey; }
	public void setParentKey(long parentKey) { this.parentKey = parentKey; }
}
