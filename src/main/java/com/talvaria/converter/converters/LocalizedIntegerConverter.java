package com.talvaria.converter.converters;

/**
 * Reads and writes Integer values in the number format of the default locale.
 */
public class LocalizedIntegerConverter extends LocalizedNumberConverter
{
	protected Object fromNumber(Number n)
	{
		// Rejects fractions such as 2.5, and NaN, which never equals itself.
		if (n.doubleValue() != Math.floor(n.doubleValue()))
			throw new IllegalArgumentException("Not a whole number: " + n);
		// Compared as double so 2147483648 fails here rather than wrapping in intValue.
		if (n.doubleValue() > Integer.MAX_VALUE || n.doubleValue() < Integer.MIN_VALUE)
			throw new IllegalArgumentException("Out of Integer range: " + n);
		return Integer.valueOf(n.intValue());
	}
}
