// Stand-in for the plant operations application server's API (host stand-in): data object DOrderStepInput.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DOrderStepInput extends DKeyed implements Serializable, IExtendable, IStateful {
	private long runtimeMFCKey;
	private DUDAInstance userDefinedAttributes;
	private long partKey;
	private short objectType;
	private DMeasuredValue plannedQuantity;
	private int processingType;
	private DTimestamp attachTime;
	private DMeasuredValue actualQuantity;
	private String[] orderStepOutputReferences;
	private long orderStepKey;
	private long attachUserKey;
	private long attachSublotKey;
	private DObjectState[] currentStates;

	public long getRuntimeMFCKey() {
		return runtimeMFCKey;
	}
	public void setRuntimeMFCKey(long runtimeMFCKey) {
		this.runtimeMFCKey = runtimeMFCKey;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getPartKey() {
		return partKey;
	}
	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public DMeasuredValue getPlannedQuantity() {
		return plannedQuantity;
	}
	public void setPlannedQuantity(DMeasuredValue plannedQuantity) {
		this.plannedQuantity = plannedQuantity;
	}
	public int getProcessingType() {
		return processingType;
	}
	public void setProcessingType(int processingType) {
		this.processingType = processingType;
	}
	public DTimestamp getAttachTime() {
		return attachTime;
	}
	public void setAttachTime(DTimestamp attachTime) {
		this.attachTime = attachTime;
	}
	public DMeasuredValue getActualQuantity() {
		return actualQuantity;
	}
	public void setActualQuantity(DMeasuredValue actualQuantity) {
		this.actualQuantity = actualQuantity;
	}
	public String[] getOrderStepOutputReferences() {
		return orderStepOutputReferences;
	}
	public void setOrderStepOutputReferences(String[] orderStepOutputReferences) {
		this.orderStepOutputReferences = orderStepOutputReferences;
	}
	public long getOrderStepKey() {
		return orderStepKey;
	}
	public void setOrderStepKey(long orderStepKey) {
		this.orderStepKey = orderStepKey;
	}
	public long getAttachUserKey() {
		return attachUserKey;
	}
	public void setAttachUserKey(long attachUserKey) {
		this.attachUserKey = attachUserKey;
	}
	public long getAttachSublotKey() {
		return attachSublotKey;
	}
	public void setAttachSublotKey(long attachSublotKey) {
		this.attachSublotKey = attachSublotKey;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
