package com.talvaria.converter.converters;

/**
 * Reads and writes Double values in the number format of the default locale.
 */
public class LocalizedDoubleConverter extends LocalizedNumberConverter
{
	protected Object fromNumber(Number n)
	{

		// The format returns whole texts such as "3" as Long; these become 3.0.
		return Double.valueOf(n.doubleValue());
	}
}
