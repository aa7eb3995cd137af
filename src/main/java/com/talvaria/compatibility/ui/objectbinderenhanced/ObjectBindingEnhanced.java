package com.talvaria.compatibility.ui.objectbinderenhanced;

import com.allevia.compatibility.ui.CComponent;

import java.io.Serializable;

/**
 * One entry of an enhanced object binder: a property of a control (by control name) bound to a
 * property of the bound object, with an optional property argument (such as a UDA name) and, for
 * data dictionary bindings, the attribute of the property shown (such as "Value").
 */
public class ObjectBindingEnhanced implements Serializable
{
	/**
	 * This is transient, so it is null after deserialisation until setComponent is called again.
	 */
	private transient CComponent component;
	private String controlName;
	private String controlProperty;
	private String propertyName;
	private String propertyArgument;
	private String propertyValue;
	/**
	 * This is transient and is not copied by deepCopy, so it always starts as null.
	 */
	private transient Object lastValue;

	public CComponent getComponent()                { return component; }
	public void setComponent(CComponent c)          { component = c; }
	public String getControlName()                  { return controlName; }
	public void setControlName(String s)            { controlName = s; }
	public String getControlProperty()              { return controlProperty; }
	public void setControlProperty(String s)        { controlProperty = s; }
	public String getPropertyName()                 { return propertyName; }
	public void setPropertyName(String s)           { propertyName = s; }
	public String getPropertyArgument()             { return propertyArgument; }
	public void setPropertyArgument(String s)       { propertyArgument = s; }
	public String getPropertyValue()                { return propertyValue; }
	public void setPropertyValue(String s)          { propertyValue = s; }
	public Object getLastValue()                    { return lastValue; }
	public void setLastValue(Object v)              { lastValue = v; }

	/** A copy of the settings, not yet tied to a component. */
	public ObjectBindingEnhanced deepCopy()
	{
		// Only the five string settings are carried over. component and lastValue stay null in the
		// copy.
		ObjectBindingEnhanced copy = new ObjectBindingEnhanced();
		copy.controlName = controlName;
		copy.controlProperty = controlProperty;
		copy.propertyName = propertyName;
		copy.propertyArgument = propertyArgument;
		copy.propertyValue = propertyValue;
		return copy;
	}

	public String toString()
	{
		// A null argument adds nothing, but other null fields print as "null". For example,
		// "c.Text <-> name(x)".
		return controlName + "." + controlProperty + " <-> " + propertyName
				+ (propertyArgument != null ? "(" + propertyArgument + ")" : "");
	}
}
