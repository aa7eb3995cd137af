// Stand-in for the plant operations application server's API (host stand-in): data object DSPOutput.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSPOutput extends DKeyed implements Serializable {
	private DDataSet[] resultSets;
	private DSPParameter returnValue;

	public DDataSet[] getResultSets() {
		return resultSets;
	}
	public void setResultSets(DDataSet[] resultSets) {
		this.resultSets = resultSets;
	}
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
