// Stand-in for the plant operations application server's API (host stand-in): data object DSublot.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSublot extends DCategorical implements Serializable, IExtendable, IStateful {
	private boolean logicallyEmpty;
	private DUDAInstance userDefinedAttributes;
	private DMeasuredValue potency;
	private long batchKey;
	private DMeasuredValue logicallyEmptyQuantity;
	private DMeasuredValue initialQuantity;
	private DMeasuredValue quantity;
	private long carrierKey;
	private DMeasuredValue quantityScrappedConsumed;
	private short batchType;
	private DMeasuredValue quantityConsumed;
	private DObjectState[] currentStates;

	public boolean isLogicallyEmpty() {
		return logicallyEmpty;
	}
	public void setLogicallyEmpty(boolean logicallyEmpty) {
		this.logicallyEmpty = logicallyEmpty;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DMeasuredValue getPotency() {
		return potency;
	}
	public void setPotency(DMeasuredValue potency) {
		this.potency = potency;
	}
	public long getBatchKey() {
		return batchKey;
	}
	public void setBatchKey(long batchKey) {
		this.batchKey = batchKey;
	}
	public DMeasuredValue getLogicallyEmptyQuantity() {
		return logicallyEmptyQuantity;
	}
	public void setLogicallyEmptyQuantity(DMeasuredValue logicallyEmptyQuantity) {
		this.logicallyEmptyQuantity = logicallyEmptyQuantity;
	}
	public DMeasuredValue getInitialQuantity() {
		return initialQuantity;
	}
	public void setInitialQuantity(DMeasuredValue initialQuantity) {
		this.initialQuantity = initialQuantity;
	}
	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
	public long getCarrierKey() {
		return carrierKey;
	}
	public void setCarrierKey(long carrierKey) {
		this.carrierKey = carrierKey;
	}
	public DMeasuredValue getQuantityScrappedConsumed() {
		return quantityScrappedConsumed;
	}
	public void setQuantityScrappedConsumed(DMeasuredValue quantityScrappedConsumed) {
		this.quantityScrappedConsumed = quantityScrappedConsumed;
	}
	public short getBatchType() {
		return batchType;
	}
	public void setBatchType(short batchType) {
		this.batchType = batchType;
	}
	public DMeasuredValue getQuantityConsumed() {
		return quantityConsumed;
	}
	public void setQuantityConsumed(DMeasuredValue quantityConsumed) {
		this.quantityConsumed = quantityConsumed;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
