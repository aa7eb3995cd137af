// Stand-in for the plant operations application server's API (host stand-in): data object DProcessBomItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProcessBomItem extends DKeyed implements Serializable, IExtendable {
	private DMeasuredValue lowerBoundaryQuantity;
	private DMeasuredValue quantity;
	private DMeasuredValue upperBoundaryQuantity;
	private DAlternatePart[] alternateParts;
	private DAlternatePartGroup[] alternatePartGroups;
	private DUDAInstance userDefinedAttributes;
	private long bomKey;
	private String category;
	private String description;
	private String partNumber;
	private String partRevision;
	private short processingType;
	private String replacementType;

	public DMeasuredValue getLowerBoundaryQuantity() {
		return lowerBoundaryQuantity;
	}
	public void setLowerBoundaryQuantity(DMeasuredValue lowerBoundaryQuantity) {
		this.lowerBoundaryQuantity = lowerBoundaryQuantity;
	}
	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
	public DMeasuredValue getUpperBoundaryQuantity() {
		return upperBoundaryQuantity;
	}
	public void setUpperBoundaryQuantity(DMeasuredValue upperBoundaryQuantity) {
		this.upperBoundaryQuantity = upperBoundaryQuantity;
	}
	public DAlternatePart[] getAlternateParts() {
		return alternateParts;
	}
	public void setAlternateParts(DAlternatePart[] alternateParts) {
		this.alternateParts = alternateParts;
	}
	public DAlternatePartGroup[] getAlternatePartGroups() {
		return alternatePartGroups;
	}
	public void setAlternatePartGroups(DAlternatePartGroup[] alternatePartGroups) {
		this.alternatePartGroups = alternatePartGroups;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public long getBomKey() {
		return bomKey;
	}
	public void setBomKey(long bomKey) {
		this.bomKey = bomKey;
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
	public String getPartNumber() {
		return partNumber;
	}
	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}
	public String getPartRevision() {
		return partRevision;
	}
	public void setPartRevision(String partRevision) {
		this.partRevision = partRevision;
	}
	public short getProcessingType() {
		return processingType;
	}
	public void setProcessingType(short processingType) {
		this.processingType = processingType;
	}
	public String getReplacementType() {
		return replacementType;
	}
	public void setReplacementType(String replacementType) {
		this.replacementType = replacementType;
	}
}
