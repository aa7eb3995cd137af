package com.talvaria.converter.converters;

/**
 * Reads and writes Float values in the number format of the default locale.
 */
public class LocalizedFloatConverter extends LocalizedNumberConverter
{
	protected Object fromNumber(Number n)
	{

		// Values beyond float range become infinity; the rest round to float.
		return Float.valueOf(n.floatValue());
	}
}
