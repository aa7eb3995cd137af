// Stand-in for the plant operations application server's API (host stand-in): data object DObjectStateHistory.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DObjectStateHistory extends DKeyed implements Serializable {
	private String fsmRelationshipName;
	private long stateKey;
	private int stateVisitedCount;
	private String entryUserName;
	private DTimestamp exitTime;
	private DTimestamp entryTime;
	private String previousStateName;
	private String objectName;
	private String revision;
	private long objectKey;
	private short objectType;
	private DSTAInstance staInstance;
	private long transitionKey;
	private long fsmKey;
	private String exitUserName;
	private String extendedRevision;

	public String getFSMRelationshipName() {
		return fsmRelationshipName;
	}
	public void setFSMRelationshipName(String fsmRelationshipName) {
		this.fsmRelationshipName = fsmRelationshipName;
	}
	public long getStateKey() {
		return stateKey;
	}
	public void setStateKey(long stateKey) {
		this.stateKey = stateKey;
	}
	public int getStateVisitedCount() {
		return stateVisitedCount;
	}
	public void setStateVisitedCount(int stateVisitedCount) {
		this.stateVisitedCount = stateVisitedCount;
	}
	public String getEntryUserName() {
		return entryUserName;
	}
	public void setEntryUserName(String entryUserName) {
		this.entryUserName = entryUserName;
	}
	public DTimestamp getExitTime() {
		return exitTime;
	}
	public void setExitTime(DTimestamp exitTime) {
		this.exitTime = exitTime;
	}
	public DTimestamp getEntryTime() {
		return entryTime;
	}
	public void setEntryTime(DTimestamp entryTime) {
		this.entryTime = entryTime;
	}
	public String getPreviousStateName() {
		return previousStateName;
	}
	public void setPreviousStateName(String previousStateName) {
		this.previousStateName = previousStateName;
	}
	public String getObjectName() {
		return objectName;
	}
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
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
	public DSTAInstance getSTAInstance() {
		return staInstance;
	}
	public void setSTAInstance(DSTAInstance staInstance) {
		this.staInstance = staInstance;
	}
	public long getTransitionKey() {
		return transitionKey;
	}
	public void setTransitionKey(long transitionKey) {
		this.transitionKey = transitionKey;
	}
	public long getFSMKey() {
		return fsmKey;
	}
	public void setFSMKey(long fsmKey) {
		this.fsmKey = fsmKey;
	}
	public String getExitUserName() {
		return exitUserName;
	}
	public void setExitUserName(String exitUserName) {
		this.exitUserName = exitUserName;
	}
	public String getExtendedRevision() {
		return extendedRevision;
	}
	public void setExtendedRevision(String extendedRevision) {
		this.extendedRevision = extendedRevision;
	}
}
