// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeActivitySet.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeActivitySet extends DKeyed implements Serializable, IExtendable {
	private long activitySetKey;
	private int persistenceType;
	private int state;
	private DUDAInstance userDefinedAttributes;
	private byte[] blobDataContext;
	private long stationKey;
	private DTimestamp startTime;
	private DTimestamp endTime;

	public long getActivitySetKey() {
		return activitySetKey;
	}
	public void setActivitySetKey(long activitySetKey) {
		this.activitySetKey = activitySetKey;
	}
	public int getPersistenceType() {
		return persistenceType;
	}
	public void setPersistenceType(int persistenceType) {
		this.persistenceType = persistenceType;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public byte[] getBlobDataContext() {
		return blobDataContext;
	}
	public void setBlobDataContext(byte[] blobDataContext) {
		this.blobDataContext = blobDataContext;
	}
	public long getStationKey() {
		return stationKey;
	}
	public void setStationKey(long stationKey) {
		this.stationKey = stationKey;
	}
	public DTimestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(DTimestamp startTime) {
		this.startTime = startTime;
	}
	public DTimestamp getEndTime() {
		return endTime;
	}
	public void setEndTime(DTimestamp endTime) {
		this.endTime = endTime;
	}
}
