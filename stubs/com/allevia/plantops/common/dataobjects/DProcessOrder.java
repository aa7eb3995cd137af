// Stand-in for the plant operations application server's API (host stand-in): data object DProcessOrder.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProcessOrder extends DCategorical implements Serializable, IExtendable, IStateful {
	private DUDAInstance userDefinedAttributes;
	private DProcessOrderItem[] orderItems;
	private DObjectState[] currentStates;

	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public DProcessOrderItem[] getOrderItems() {
		return orderItems;
	}
	public void setOrderItems(DProcessOrderItem[] orderItems) {
		this.orderItems = orderItems;
	}
	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
