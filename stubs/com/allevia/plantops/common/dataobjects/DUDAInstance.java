// Stand-in for the plant operations application server's API (host stand-in): data object DUDAInstance.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUDAInstance extends DKeyed implements Serializable {
	private DUDAInstanceItem[] dataItems;

	public DUDAInstanceItem[] getDataItems() {
		return dataItems;
	}
	public void setDataItems(DUDAInstanceItem[] dataItems) {
		this.dataItems = dataItems;
	}
}
