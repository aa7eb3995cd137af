// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeBom.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeBom extends DAbstractBom implements Serializable, IHasWorkInstructions, IExtendable, IUDAccessControlled {
	private DRuntimeBomItem[] bomItems;
	private long trackedObjectKey;
	private String trackedObjectType;

	public DRuntimeBomItem[] getBomItems() {
		return bomItems;
	}
	public void setBomItems(DRuntimeBomItem[] bomItems) {
		this.bomItems = bomItems;
	}
	public long getTrackedObjectKey() {
		return trackedObjectKey;
	}
	public void setTrackedObjectKey(long trackedObjectKey) {
		this.trackedObjectKey = trackedObjectKey;
	}
	public String getTrackedObjectType() {
		return trackedObjectType;
	}
	public void setTrackedObjectType(String trackedObjectType) {
		this.trackedObjectType = trackedObjectType;
	}
}
