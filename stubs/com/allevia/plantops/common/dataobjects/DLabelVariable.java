// Stand-in for the plant operations application server's API (host stand-in): data object DLabelVariable.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DLabelVariable extends DKeyed implements Serializable, IExtendable {
	private long labelDataDefinitionKey;
	private DUDAInstance userDefinedAttributes;
	private String type;
	private String category;
	private String description;
	private int maximumSize;
	private String defaultValue;
	private long localeKey;

	public long getLabelDataDefinitionKey() {
		return labelDataDefinitionKey;
	}
	public void setLabelDataDefinitionKey(long labelDataDefinitionKey) {
		this.labelDataDefinitionKey = labelDataDefinitionKey;
	}
	public DUDAInstance getUserDefinedAttributes() {
		return userDefinedAttributes;
	}
	public void setUserDefinedAttributes(DUDAInstance userDefinedAttributes) {
		this.userDefinedAttributes = userDefinedAttributes;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public int getMaximumSize() {
		return maximumSize;
	}
	public void setMaximumSize(int maximumSize) {
		this.maximumSize = maximumSize;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public long getLocaleKey() {
		return localeKey;
	}
	public void setLocaleKey(long localeKey) {
		this.localeKey = localeKey;
	}
}
