// Stand-in for the plant operations application server's API (host stand-in): data object DSTAInstanceItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSTAInstanceItem extends DKeyed implements Serializable {
	private boolean listSupport;
	private short dataType;
	private short objectType;
	private String value;
	private String[] valueList;

	public boolean isListSupport() {
		return listSupport;
	}
	public void setListSupport(boolean listSupport) {
		this.listSupport = listSupport;
	}
	public short getDataType() {
		return dataType;
	}
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String[] getValueList() {
		return valueList;
	}
	public void setValueList(String[] valueList) {
		this.valueList = valueList;
	}
}
