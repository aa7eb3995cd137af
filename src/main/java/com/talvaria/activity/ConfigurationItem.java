package com.talvaria.activity;

import java.io.Serializable;

/**
 * A named configuration value of an activity.
 */
public class ConfigurationItem implements Serializable
{
	private String name;
	private Object dataObject;

	/**
	 * This constructor leaves name and value null, so toString gives "null=null" until both are
	 * set.
	 */
	public ConfigurationItem()
	{
	}

	public ConfigurationItem(String name, Object dataObject)
	{
		this.name = name;
		this.dataObject = dataObject;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Object getDataObject()
	{
		return dataObject;
	}

	public void setDataObject(Object dataObject)
	{
		this.dataObject = dataObject;
	}

	public String toString()
	{
		// For example, name "port" and value 8080 give "port=8080".
		return name + "=" + dataObject;
	}
}
