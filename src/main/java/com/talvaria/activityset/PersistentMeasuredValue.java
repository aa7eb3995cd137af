package com.talvaria.activityset;

import com.allevia.compatibility.client.MeasuredValue;
import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.plantops.common.measuredvalue.IMeasuredValue;

import java.util.Locale;

/**
 * Stores a measured value as its text in the server's measured value format ("12.5 kg", English
 * number format so the text reads back anywhere).
 */
public class PersistentMeasuredValue extends PersistentValue
{
	private String value;

	/**
	 * Builds a new format per call with whatever server is set at that moment.
	 */
	private MeasuredValueFormat getFormat()
	{
		return new MeasuredValueFormat(Locale.ENGLISH, getServerImpl());
	}

	public void setValue(Object value)
	{
		// Null stays null, so toString gives "" and getValue gives null.
		this.value = value == null ? null : getFormat().format(value);
	}

	public Object getValue() throws Exception
	{
		return fromString(MeasuredValue.class, value);
	}

	public Object fromString(Class type, String str) throws Exception
	{
		// An empty or missing text reads back as no value.
		if (str == null || str.length() == 0)
			return null;
		return getFormat().parse(str);
	}

	public boolean supportsClass(Class type)
	{
		// Accepts both the client class and the common interface for the same kind of value.
		return type == MeasuredValue.class || type == IMeasuredValue.class;
	}

	public String toString()
	{
		return value == null ? "" : value;
	}
}
