// Stand-in for the plant operations application server's API (host stand-in): data object DUDADefinitionItem.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUDADefinitionItem extends DKeyed implements Serializable {
	private boolean listSupport;
	private String category;
	private String description;
	private short objectType;
	private int textLength;
	private short type;
	private String defaultValue;
	private String[] defaultListValue;
	private long referredObjectId;

	public boolean isListSupport() {
		return listSupport;
	}
	public void setListSupport(boolean listSupport) {
		this.listSupport = listSupport;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public String[] getDefaultListValue() {
		return defaultListValue;
	}
	public void setDefaultListValue(String[] defaultListValue) {
		this.defaultListValue = defaultListValue;
	}
	public long getReferredObjectId() {
		return referredObjectId;
	}
	public void setReferredObjectId(long referredObjectId) {
		this.referredObjectId = referredObjectId;
	}
}
