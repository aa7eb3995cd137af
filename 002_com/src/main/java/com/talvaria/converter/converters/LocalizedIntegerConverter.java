package com.talvaria.converter.converters;

/**
 * Reads and writes Integer values in the number format of the default locale.
 */
public class LocalizedIntegerConverter extends LocalizedNumberConverter
{
	protected Object fromNumber(Number n)
	{
		if (n.doubleValue() != Math.floor(n.doubleValue()))
			throw new IllegalArgumentException("Not a whole number: " + n);
		return Integer.valueOf(n.intValue());
	}
}
