// Stand-in for the plant operations application server's API (host stand-in): data object DProcessOrder.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DProcessOrder extends DCategorical implements Serializable, IExtendable {
	private DUDAInstance userDefinedAttributes;
	private DProcessOrderItem[] orderItems;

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
}
