// Stand-in for the plant operations application server's API (host stand-in): data object DTransferSublotInfo.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DTransferSublotInfo extends DKeyed implements Serializable {
	private long sublotKey;
	private DMeasuredValue quantity;

	public long getSublotKey() {
		return sublotKey;
	}
	public void setSublotKey(long sublotKey) {
		this.sublotKey = sublotKey;
	}
	public DMeasuredValue getQuantity() {
		return quantity;
	}
	public void setQuantity(DMeasuredValue quantity) {
		this.quantity = quantity;
	}
}
