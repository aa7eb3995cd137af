// Stand-in for the plant operations application server's API (host stand-in): data object DRuntimeMFC.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRuntimeMFC extends DKeyed implements Serializable, IExtendable {
	private long controlRecipeKey;
	private DUDAInstance userDefinedAttributes;
	private long carrierClassKey;
	private long partKey;
	private long processBomItemKey;
	private long inStepKey;
	private long outStepKey;
	private long successorKey;
	private String replacementType;
	private DMeasuredValue upperBoundaryQuantity;
	private DMeasuredValue quantity;
	private DMeasuredValue lowerBoundaryQuantity;
	private String category;
	private String description;
	private short type;
	private short referenceType;

	public long getControlRecipeKey() {
		return controlRecipeKey;
	}
	public void setControlRecipeKey(long controlRecipeKey) {
		this.controlRecipeKey = controlRecipeKey;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getCarrierClassKey() {
		return carrierClassKey;
	}
	public void setCarrierClassKey(long carrierClassKey) {
		this.carrierClassKey = carrierClassKey;
	}
	public long getPartKey() {
		return partKey;
	}
	public void setPartKey(long partKey) {
		this.partKey = partKey;
	}
	public long getProcessBomItemKey() {
		return processBomItemKey;
	}
	public void setProcessBomItemKey(long processBomItemKey) {
		this.processBomItemKey = processBomItemKey;
	}
	public long getInStepKey() {
		return inStepKey;
	}
	public void setInStepKey(long inStepKey) {
		this.inStepKey = inStepKey;
	}
	public long getOutStepKey() {
		return outStepKey;
	}
	public void setOutStepKey(long outStepKey) {
		this.outStepKey = outStepKey;
	}
	public long getSuccessorKey() {
		return successorKey;
	}
	public void setSuccessorKey(long successorKey) {
		this.successorKey = successorKey;
	}
	public String getReplacementType() {
		return replacementType;
	}
	public void setReplacementType(String replacementType) {
		this.replacementType = replacementType;
	}
	public DMeasuredValue getUpperBoundaryQuantity() {
		return upperBoundaryQuantity;
	}
	public void setUpperBoundaryQuantity(DMeasuredValue upperBoundaryQuantity) {
		this.upperBoundaryQuantity = upperBoundaryQuantity;
	}
	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
	public DMeasuredValue getLowerBoundaryQuantity() {
		return lowerBoundaryQuantity;
	}
	public void setLowerBoundaryQuantity(DMeasuredValue lowerBoundaryQuantity) {
		this.lowerBoundaryQuantity = lowerBoundaryQuantity;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public short getReferenceType() {
		return referenceType;
	}
	public void setReferenceType(short referenceType) {
		this.referenceType = referenceType;
	}
}
