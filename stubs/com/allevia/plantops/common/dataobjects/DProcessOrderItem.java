// Stand-in for the plant operations application server's API (host stand-in): data object DProcessOrderItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProcessOrderItem extends DKeyed implements Serializable, IExtendable, IStateful {
	private DUDAInstance userDefinedAttributes;
	private String category;
	private String description;
	private long orderKey;
	private String partNumber;
	private String partRevision;
	private DMeasuredValue quantity;
	private int revision;
	private DObjectState[] currentStates;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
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
	public long getOrderKey() {
		return orderKey;
	}
	public void setOrderKey(long orderKey) {
		this.orderKey = orderKey;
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
	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
	public int getRevision() {
		return revision;
	}
	public void setRevision(int revision) {
		this.revision = revision;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
