// Stand-in for the plant operations application server's API (host stand-in): data object DSTADefinitionItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DSTADefinitionItem extends DKeyed implements Serializable {
	private boolean listSupport;
	private short objectType;
	private int textLength;
	private short dataType;
	private long objectDefinitionKey;
	private long staDefinitionKey;

	public boolean isListSupport() {
		return listSupport;
	}
	public void setListSupport(boolean listSupport) {
		this.listSupport = listSupport;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public int getTextLength() {
		return textLength;
	}
	public void setTextLength(int textLength) {
		this.textLength = textLength;
	}
	public short getDataType() {
		return dataType;
	}
	public void setDataType(short dataType) {
		this.dataType = dataType;
	}
	public long getObjectDefinitionKey() {
		return objectDefinitionKey;
	}
	public void setObjectDefinitionKey(long objectDefinitionKey) {
		this.objectDefinitionKey = objectDefinitionKey;
	}
	public long getSTADefinitionKey() {
		return staDefinitionKey;
	}
	public void setSTADefinitionKey(long staDefinitionKey) {
		this.staDefinitionKey = staDefinitionKey;
	}
}
