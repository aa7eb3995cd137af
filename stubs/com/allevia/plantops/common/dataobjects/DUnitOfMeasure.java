// Stand-in for the plant operations application server's API (host stand-in): data object DUnitOfMeasure.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DUnitOfMeasure extends DCategorical implements Serializable {
	private String symbol;
	private String fullName;
	private String type;
	private String system;
	private boolean systemDefined;

	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSystem() {
		return system;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	public boolean isSystemDefined() {
		return systemDefined;
	}
	public void setSystemDefined(boolean systemDefined) {
		this.systemDefined = systemDefined;
	}
}
