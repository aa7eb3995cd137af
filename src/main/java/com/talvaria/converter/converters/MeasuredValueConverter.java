package com.talvaria.converter.converters;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.Server;
import com.talvaria.converter.StringConverter;

import java.text.ParseException;

/**
 * Reads and writes measured values ("12.5 kg") with the server's measured value format (units of
 * measure known to the server).
 */
public class MeasuredValueConverter implements StringConverter
{
	private Server server;

	public MeasuredValueConverter(Server server)
	{
		this.server = server;
	}

	public Object toObject(String text)
	{
		try
		{
			// The format is built from the server on every call, so it uses the units the server
			// knows at that moment.
			return new MeasuredValueFormat(server).parse(text);
		} catch (ParseException e)
		{
			// Only the message of the ParseException is kept; its error offset is dropped.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public String toString(Object value)
	{
		return value == null ? "" : new MeasuredValueFormat(server).format(value);
	}
}
