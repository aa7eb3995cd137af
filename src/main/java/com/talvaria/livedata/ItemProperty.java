package com.talvaria.livedata;

import java.io.Serializable;

/**
 * A property of a live data item as the server reports it (for example id 1 the data type,
 * 5 the access rights): its id, description and value.
 */
public class ItemProperty implements Serializable
{
	private int id;
	private String description;
	private Object value;

	public ItemProperty(int id, String description, Object value)
	{
		this.id = id;
		this.description = description;
		this.value = value;
	}

	public int getId() { return id; }
	public String getDescription() { return description; }
	public Object getValue() { return value; }

	public String toString()
	{
		// With id 5, description "Access Rights" and value 3 this gives "5 Access Rights = 3".
		return id + " " + description + " = " + value;
	}
}
