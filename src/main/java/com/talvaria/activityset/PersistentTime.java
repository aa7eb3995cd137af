/*
 * Keeps a Time as the decimal text of its long units and rebuilds the Time from that text.
 */
package com.talvaria.activityset;

import com.allevia.compatibility.ui.Time;

/**
 * Stores a Time as its units (Time.toLong()).
 */
public class PersistentTime extends PersistentValue
{
	private String value;

	public void setValue(Object value)
	{
		this.value = value == null ? null : Long.toString(((Time) value).toLong());
	}

	public Object getValue() throws Exception
	{
		return fromString(Time.class, value);
	}

	public Object fromString(Class type, String str) throws Exception
	{
		if (str == null || str.length() == 0)
			return null;
		try
		{
			// Text that doesn't parse as a long is handed to Time's string constructor instead;
			// "1500" becomes new Time(1500L).
			return new Time(Long.parseLong(str.trim()));
		} catch (NumberFormatException e)
		{
			return new Time(str);
		}
	}

	public boolean supportsClass(Class type)
	{
		return type == Time.class;
	}

	public String toString()
	{
		return value == null ? "" : value;
	}
}
