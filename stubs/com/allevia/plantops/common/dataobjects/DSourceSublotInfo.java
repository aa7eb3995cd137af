// Stand-in for the plant operations application server's API (host stand-in): data object DSourceSublotInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSourceSublotInfo extends DKeyed implements Serializable {
	private DMeasuredValue quantity;
	private long orderStepInputKey;
	private long sublotKey;

	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
	public long getOrderStepInputKey() {
		return orderStepInputKey;
	}
	public void setOrderStepInputKey(long orderStepInputKey) {
		this.orderStepInputKey = orderStepInputKey;
	}
	public long getSublotKey() {
		return sublotKey;
	}
	public void setSublotKey(long sublotKey) {
		this.sublotKey = sublotKey;
	}
}
