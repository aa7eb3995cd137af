// Stand-in for the plant operations application server's API (host stand-in): data object DUDAInstanceItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUDAInstanceItem extends DKeyed implements Serializable {
	private boolean listSupport;
	private short type;
	private short objectType;
	private String value;
	private String[] listValue;
	private long listKey;

	public boolean isListSupport() {
		return listSupport;
	}
	public void setListSupport(boolean listSupport) {
		this.listSupport = listSupport;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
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
	public String[] getListValue() {
		return listValue;
	}
	public void setListValue(String[] listValue) {
		this.listValue = listValue;
	}
	public long getListKey() {
		return listKey;
	}
	public void setListKey(long listKey) {
		this.listKey = listKey;
	}
}
