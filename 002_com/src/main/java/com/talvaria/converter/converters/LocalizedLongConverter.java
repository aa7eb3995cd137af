package com.talvaria.converter.converters;

/**
 * Reads and writes Long values in the number format of the default locale.
 */
public class LocalizedLongConverter extends LocalizedNumberConverter
{
	protected Object fromNumber(Number n)
	{
		if (n.doubleValue() != Math.floor(n.doubleValue()))
			throw new IllegalArgumentException("Not a whole number: " + n);
		return Long.valueOf(n.longValue());
	}
}
