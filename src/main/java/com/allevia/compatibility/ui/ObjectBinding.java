package com.allevia.compatibility.ui;

/**
 * One entry of an object binder: the control (by name and type) showing a property of the bound
 * object, with an optional property argument and the value last shown.
 */
public class ObjectBinding
{
	/**
	 * component and lastValue are transient, so after deserialization they are null until set
	 * again; only the name, type and property fields persist.
	 */
	private transient CComponent component;
	private String controlName;
	private String controlType;
	private String propertyName;
	private String propertyArgument;
	private transient Object lastValue;

	public CComponent getComponent()             { return component; }
	public void setComponent(CComponent c)       { component = c; }
	public String getControlName()               { return controlName; }
	public void setControlName(String s)         { controlName = s; }
	public String getControlType()               { return controlType; }
	public void setControlType(String s)         { controlType = s; }
	public String getPropertyName()              { return propertyName; }
	public void setPropertyName(String s)        { propertyName = s; }
	public String getPropertyArgument()          { return propertyArgument; }
	public void setPropertyArgument(String s)    { propertyArgument = s; }
	public Object getLastValue()                 { return lastValue; }
	public void setLastValue(Object v)           { lastValue = v; }

	/**
	 * Shows the control name, and gives null while no name is set.
	 */
	public String toString()
	{
		return controlName;
	}
}
