// Stand-in for the plant operations application server's API (host stand-in): data object DRow.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DRow extends DKeyed implements Serializable {
	private Object[] values;

	public Object[] getValues() {
		return values;
	}
	public void setValues(Object[] values) {
		this.values = values;
	}
}
