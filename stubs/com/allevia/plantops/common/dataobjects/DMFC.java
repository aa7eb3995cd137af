// Stand-in for the plant operations application server's API (host stand-in): data object DMFC.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DMFC extends DKeyed implements Serializable, IExtendable {
	private long carrierClassKey;
	private DUDAInstance userDefinedAttributes;
	private long partKey;
	private long processBomItemKey;
	private long inStepKey;
	private long outStepKey;
	private short referenceType;
	private long successorKey;
	private String category;
	private String description;
	private short type;

	public long getCarrierClassKey() {
		return carrierClassKey;
	}
	public void setCarrierClassKey(long carrierClassKey) {
		this.carrierClassKey = carrierClassKey;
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
	public short getReferenceType() {
		return referenceType;
	}
	public void setReferenceType(short referenceType) {
		this.referenceType = referenceType;
	}
	public long getSuccessorKey() {
		return successorKey;
	}
	public void setSuccessorKey(long successorKey) {
		this.successorKey = successorKey;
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
}
