// Stand-in for the plant operations application server's API (host stand-in): data object DListItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DListItem extends DKeyed implements Serializable {
	private int itemOrder;
	private String itemValue;

	public int getItemOrder() {
		return itemOrder;
	}
	public void setItemOrder(int itemOrder) {
		this.itemOrder = itemOrder;
	}
	public String getItemValue() {
		return itemValue;
	}
	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
