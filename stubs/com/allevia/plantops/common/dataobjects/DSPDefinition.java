// Stand-in for the plant operations application server's API (host stand-in): data object DSPDefinition.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSPDefinition extends DKeyed implements Serializable {
	private DSPParameter returnValue;

	public DSPParameter getReturnValue() {
		return returnValue;
	}
	public void setReturnValue(DSPParameter returnValue) {
		this.returnValue = returnValue;
	}
	public DSPParameter[] getParameters() {
		return (DSPParameter[]) super.getParameters();
	}
	public void setParameters(DSPParameter[] parameters) {
		super.setParameters(parameters);
	}
}
