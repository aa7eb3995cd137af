// Stand-in for the plant operations application server's API (host stand-in): data object DStepCapacity.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStepCapacity extends DKeyed implements Serializable {
	private DMeasuredValue capacity;
	private long stepKey;

	public DMeasuredValue getCapacity() {
		return capacity;
	}
	public void setCapacity(DMeasuredValue capacity) {
		this.capacity = capacity;
	}
	public long getStepKey() {
		return stepKey;
	}
	public void setStepKey(long stepKey) {
		this.stepKey = stepKey;
	}
}
