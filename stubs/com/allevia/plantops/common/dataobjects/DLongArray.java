// Stand-in for the plant operations application server's API (host stand-in): data object DLongArray.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLongArray implements Serializable {
	private long[] longArray;

	public long[] getLongArray() {
		return longArray;
	}
	public void setLongArray(long[] longArray) {
		this.longArray = longArray;
	}
}
