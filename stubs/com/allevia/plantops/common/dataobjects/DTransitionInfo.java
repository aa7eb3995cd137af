// Stand-in for the plant operations application server's API (host stand-in): data object DTransitionInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTransitionInfo extends DKeyed implements Serializable, IStateful {
	private String fsmRelationshipName;
	private DObjectState[] currentStates;
	private DObjectStateHistory objectStateHistory;
	private long objectKey;
	private short objectType;
	private long fsmConfigItemKey;

	public String getFsmRelationshipName() {
		return fsmRelationshipName;
	}
	public void setFsmRelationshipName(String fsmRelationshipName) {
		this.fsmRelationshipName = fsmRelationshipName;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
	public DObjectStateHistory getObjectStateHistory() {
		return objectStateHistory;
	}
	public void setObjectStateHistory(DObjectStateHistory objectStateHistory) {
		this.objectStateHistory = objectStateHistory;
	}
	public long getObjectKey() {
		return objectKey;
	}
	public void setObjectKey(long objectKey) {
		this.objectKey = objectKey;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public long getFsmConfigItemKey() {
		return fsmConfigItemKey;
	}
	public void setFsmConfigItemKey(long fsmConfigItemKey) {
		this.fsmConfigItemKey = fsmConfigItemKey;
	}
}
