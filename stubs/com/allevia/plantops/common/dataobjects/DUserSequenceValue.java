// Stand-in for the plant operations application server's API (host stand-in): data object DUserSequenceValue.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUserSequenceValue extends DKeyed implements Serializable {
	private long[] values;
	private String tag;

	public long[] getValues() {
		return values;
	}
	public void setValues(long[] values) {
		this.values = values;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
