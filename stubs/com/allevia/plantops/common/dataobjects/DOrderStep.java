// Stand-in for the plant operations application server's API (host stand-in): data object DOrderStep.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DOrderStep extends DCategorical implements Serializable, IExtendable, IStateful {
	private DUDAInstance userDefinedAttributes;
	private long routeStepKey;
	private long controlRecipeKey;
	private DOrderStepInput[] orderStepInputs;
	private DOrderStepOutput[] orderStepOutputs;
	private DOrderStepRelationship[] orderStepRelationships;
	private short objectType;
	private int sequenceNumber;
	private DOrderStepRelationship[] srcOrderStepRelationships;
	private int stepIndex;
	private int siblingNumber;
	private DObjectState[] currentStates;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getRouteStepKey() {
		return routeStepKey;
	}
	public void setRouteStepKey(long routeStepKey) {
		this.routeStepKey = routeStepKey;
	}
	public long getControlRecipeKey() {
		return controlRecipeKey;
	}
	public void setControlRecipeKey(long controlRecipeKey) {
		this.controlRecipeKey = controlRecipeKey;
	}
	public DOrderStepInput[] getOrderStepInputs() {
		return orderStepInputs;
	}
	public void setOrderStepInputs(DOrderStepInput[] orderStepInputs) {
		this.orderStepInputs = orderStepInputs;
	}
	public DOrderStepOutput[] getOrderStepOutputs() {
		return orderStepOutputs;
	}
	public void setOrderStepOutputs(DOrderStepOutput[] orderStepOutputs) {
		this.orderStepOutputs = orderStepOutputs;
	}
	public DOrderStepRelationship[] getOrderStepRelationships() {
		return orderStepRelationships;
	}
	public void setOrderStepRelationships(DOrderStepRelationship[] orderStepRelationships) {
		this.orderStepRelationships = orderStepRelationships;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public int getSequenceNumber() {
		return sequenceNumber;
	}
	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	public DOrderStepRelationship[] getSrcOrderStepRelationships() {
		return srcOrderStepRelationships;
	}
	public void setSrcOrderStepRelationships(DOrderStepRelationship[] srcOrderStepRelationships) {
		this.srcOrderStepRelationships = srcOrderStepRelationships;
	}
	public int getStepIndex() {
		return stepIndex;
	}
	public void setStepIndex(int stepIndex) {
		this.stepIndex = stepIndex;
	}
	public int getSiblingNumber() {
		return siblingNumber;
	}
	public void setSiblingNumber(int siblingNumber) {
		this.siblingNumber = siblingNumber;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
