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
		// A Long always fits. Other values must lie strictly between the bounds because
		// Long.MAX_VALUE becomes the double 2^63.
		if (!(n instanceof Long) && (n.doubleValue() >= Long.MAX_VALUE || n.doubleValue() <= Long.MIN_VALUE))
			throw new IllegalArgumentException("Out of Long range: " + n);
		return Long.valueOf(n.longValue());
	}
}
