// Stand-in for the plant operations application server's API (host stand-in): data object DTemplateMFC.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTemplateMFC extends DKeyed implements Serializable, IExtendable {
	private long carrierClassKey;
	private long partClassKey;
	private long inStepKey;
	private long outStepKey;
	private boolean finalProduct;
	private DUDAInstance userDefinedAttributes;
	private short referenceType;
	private String matchPattern;
	private String matchValue;
	private String matchTarget;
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
	public long getPartClassKey() {
		return partClassKey;
	}
	public void setPartClassKey(long partClassKey) {
		this.partClassKey = partClassKey;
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
	public boolean isFinalProduct() {
		return finalProduct;
	}
	public void setFinalProduct(boolean finalProduct) {
		this.finalProduct = finalProduct;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public short getReferenceType() {
		return referenceType;
	}
	public void setReferenceType(short referenceType) {
		this.referenceType = referenceType;
	}
	public String getMatchPattern() {
		return matchPattern;
	}
	public void setMatchPattern(String matchPattern) {
		this.matchPattern = matchPattern;
	}
	public String getMatchValue() {
		return matchValue;
	}
	public void setMatchValue(String matchValue) {
		this.matchValue = matchValue;
	}
	public String getMatchTarget() {
		return matchTarget;
	}
	public void setMatchTarget(String matchTarget) {
		this.matchTarget = matchTarget;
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
