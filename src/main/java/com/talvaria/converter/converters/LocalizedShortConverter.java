package com.talvaria.converter.converters;

/**
 * Reads and writes Short values in the number format of the default locale.
 */
public class LocalizedShortConverter extends LocalizedNumberConverter
{
	protected Object fromNumber(Number n)
	{
		// NaN fails this test too, since NaN never equals itself.
		if (n.doubleValue() != Math.floor(n.doubleValue()))
			throw new IllegalArgumentException("Not a whole number: " + n);
		// Checked before narrowing, because shortValue would wrap silently: 40000 would become
		// -25536.
		if (n.doubleValue() < Short.MIN_VALUE || n.doubleValue() > Short.MAX_VALUE)
			throw new IllegalArgumentException("Out of range: " + n);
		return Short.valueOf(n.shortValue());
	}
}
