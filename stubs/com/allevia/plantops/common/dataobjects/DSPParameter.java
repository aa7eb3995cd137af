// Stand-in for the plant operations application server's API (host stand-in): data object DSPParameter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSPParameter extends DParameter implements Serializable, IExtendable {
	private String simpleValue;
	private short type;
	private DDataSet resultSetValue;

	public String getSimpleValue() {
		return simpleValue;
	}
	public void setSimpleValue(String simpleValue) {
		this.simpleValue = simpleValue;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public DDataSet getResultSetValue() {
		return resultSetValue;
	}
	public void setResultSetValue(DDataSet resultSetValue) {
		this.resultSetValue = resultSetValue;
	}
}
