// Stand-in for the plant operations application server's API (host stand-in): data object DReportDataDefinitionVariable.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DReportDataDefinitionVariable extends DKeyed implements Serializable {
	private boolean globalValue;
	private short objectType;
	private short type;
	private String description;
	private String defaultValue;

	public boolean isGlobalValue() {
		return globalValue;
	}
	public void setGlobalValue(boolean globalValue) {
		this.globalValue = globalValue;
	}
	public short getObjectType() {
		return objectType;
	}
	public void setObjectType(short objectType) {
		this.objectType = objectType;
	}
	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
