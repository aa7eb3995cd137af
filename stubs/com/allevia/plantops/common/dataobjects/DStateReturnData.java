// Stand-in for the plant operations application server's API (host stand-in): data object DStateReturnData.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DStateReturnData extends DKeyed implements Serializable, IStateful {
	private DObjectState[] currentStates;

	public DObjectState[] getCurrentStates() {
		return currentStates;
	}
	public void setCurrentStates(DObjectState[] currentStates) {
		this.currentStates = currentStates;
	}
}
