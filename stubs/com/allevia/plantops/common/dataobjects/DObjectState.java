// Stand-in for the plant operations application server's API (host stand-in): data object DObjectState.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DObjectState extends DKeyed implements Serializable {
	private long stateKey;
	private String fsmRelationshipName;
	private short objectType;
	private long fsmKey;
	private long fsmConfigItemKey;
	private long objectStateHistoryKey;

	public long getStateKey() {
		return stateKey;
	}
	public void setStateKey(long stateKey) {
		this.stateKey = stateKey;
	}
	public String getFSMRelationshipName() {
		return fsmRelationshipName;
	}
	public void setFSMRelationshipName(String fsmRelationshipName) {
		this.fsmRelationshipName = fsmRelationshipName;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public long getFSMKey() {
		return fsmKey;
	}
	public void setFSMKey(long fsmKey) {
		this.fsmKey = fsmKey;
	}
	public long getFSMConfigItemKey() {
		return fsmConfigItemKey;
	}
	public void setFSMConfigItemKey(long fsmConfigItemKey) {
		this.fsmConfigItemKey = fsmConfigItemKey;
	}
	public long getObjectStateHistoryKey() {
		return objectStateHistoryKey;
	}
	public void setObjectStateHistoryKey(long objectStateHistoryKey) {
		this.objectStateHistoryKey = objectStateHistoryKey;
	}
}
