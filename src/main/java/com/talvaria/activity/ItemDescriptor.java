package com.talvaria.activity;

import java.beans.FeatureDescriptor;

/**
 * Describes one configuration, input or output item of an activity: its name, the class that
 * owns it, its value type and an optional property editor. Extra attributes (for example
 * "enumerationValues") are kept with setValue/getValue.
 */
public class ItemDescriptor extends FeatureDescriptor
{
	private Class ownerClass;
	private Class propertyType;
	private Class propertyEditorClass;

	public ItemDescriptor(String name, Class ownerClass, Class propertyType)
	{
		this(name, ownerClass, propertyType, null);
	}

	public ItemDescriptor(String name, Class ownerClass, Class propertyType, Class propertyEditorClass)
	{
		setName(name);
		// The display name starts equal to the name. ItemPane and ItemPane2 show the display name,
		// so setDisplayName changes only the shown label.
		setDisplayName(name);
		this.ownerClass = ownerClass;
		this.propertyType = propertyType;
		this.propertyEditorClass = propertyEditorClass;
	}

	public Class getOwnerClass()
	{
		return ownerClass;
	}

	public Class getPropertyType()
	{
		return propertyType;
	}

	public void setPropertyType(Class propertyType)
	{
		this.propertyType = propertyType;
	}

	public Class getPropertyEditorClass()
	{
		return propertyEditorClass;
	}

	public void setPropertyEditorClass(Class propertyEditorClass)
	{
		this.propertyEditorClass = propertyEditorClass;
	}

	public String toString()
	{
		// Returns the name rather than the display name, so printing a descriptor shows the raw
		// item name.
		return getName();
	}
}
