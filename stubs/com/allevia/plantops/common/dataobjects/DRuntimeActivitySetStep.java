// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeActivitySetStep.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeActivitySetStep extends DKeyed implements Serializable, IExtendable {
	private DTimestamp startTime;
	private DTimestamp endTime;
	private DUDAInstance userDefinedAttributes;
	private long activitySetStepKey;
	private long stationKey;
	private long refRuntimeActivitySetKey;
	private String refActivityClassName;
	private long runtimeActivitySetKey;
	private byte[] blobItems;
	private DTimestamp deactivationTime;
	private DTimestamp activationTime;
	private int state;
	private long transitionKey;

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
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getActivitySetStepKey() {
		return activitySetStepKey;
	}
	public void setActivitySetStepKey(long activitySetStepKey) {
		this.activitySetStepKey = activitySetStepKey;
	}
	public long getStationKey() {
		return stationKey;
	}
	public void setStationKey(long stationKey) {
		this.stationKey = stationKey;
	}
	public long getRefRuntimeActivitySetKey() {
		return refRuntimeActivitySetKey;
	}
	public void setRefRuntimeActivitySetKey(long refRuntimeActivitySetKey) {
		this.refRuntimeActivitySetKey = refRuntimeActivitySetKey;
	}
	public String getRefActivityClassName() {
		return refActivityClassName;
	}
	public void setRefActivityClassName(String refActivityClassName) {
		this.refActivityClassName = refActivityClassName;
	}
	public long getRuntimeActivitySetKey() {
		return runtimeActivitySetKey;
	}
	public void setRuntimeActivitySetKey(long runtimeActivitySetKey) {
		this.runtimeActivitySetKey = runtimeActivitySetKey;
	}
	public byte[] getBlobItems() {
		return blobItems;
	}
	public void setBlobItems(byte[] blobItems) {
		this.blobItems = blobItems;
	}
	public DTimestamp getDeactivationTime() {
		return deactivationTime;
	}
	public void setDeactivationTime(DTimestamp deactivationTime) {
		this.deactivationTime = deactivationTime;
	}
	public DTimestamp getActivationTime() {
		return activationTime;
	}
	public void setActivationTime(DTimestamp activationTime) {
		this.activationTime = activationTime;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public long getTransitionKey() {
		return transitionKey;
	}
	public void setTransitionKey(long transitionKey) {
		this.transitionKey = transitionKey;
	}
}
