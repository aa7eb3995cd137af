// Stand-in for the plant operations application server's API (host stand-in): data object DOrderStepOutput.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DOrderStepOutput extends DKeyed implements Serializable, IExtendable, IStateful {
	private long runtimeMFCKey;
	private DUDAInstance userDefinedAttributes;
	private long partKey;
	private long carrierClassKey;
	private short objectType;
	private int processingType;
	private DMeasuredValue plannedQuantity;
	private DMeasuredValue actualQuantity;
	private long orderStepKey;
	private DProducedSublotInfo[] producedSublotInfoItems;
	private String[] orderStepInputReferences;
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
	public long getCarrierClassKey() {
		return carrierClassKey;
	}
	public void setCarrierClassKey(long carrierClassKey) {
		this.carrierClassKey = carrierClassKey;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public int getProcessingType() {
		return processingType;
	}
	public void setProcessingType(int processingType) {
		this.processingType = processingType;
	}
	public DMeasuredValue getPlannedQuantity() {
		return plannedQuantity;
	}
	public void setPlannedQuantity(DMeasuredValue plannedQuantity) {
		this.plannedQuantity = plannedQuantity;
	}
	public DMeasuredValue getActualQuantity() {
		return actualQuantity;
	}
	public void setActualQuantity(DMeasuredValue actualQuantity) {
		this.actualQuantity = actualQuantity;
	}
	public long getOrderStepKey() {
		return orderStepKey;
	}
	public void setOrderStepKey(long orderStepKey) {
		this.orderStepKey = orderStepKey;
	}
	public DProducedSublotInfo[] getProducedSublotInfoItems() {
		return producedSublotInfoItems;
	}
	public void setProducedSublotInfoItems(DProducedSublotInfo[] producedSublotInfoItems) {
		this.producedSublotInfoItems = producedSublotInfoItems;
	}
	public String[] getOrderStepInputReferences() {
		return orderStepInputReferences;
	}
	public void setOrderStepInputReferences(String[] orderStepInputReferences) {
		this.orderStepInputReferences = orderStepInputReferences;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
