// Stand-in for the plant operations application server's API (host stand-in): a named parameter of a DFilter.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DFilterParameter extends DDataObject implements Serializable
{
	private String name;
	private String defaultValue;
	private String value;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDefaultValue() { return defaultValue; }
	public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }
}
