package com.talvaria.converter.converters;

import com.talvaria.converter.StringConverter;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Base of the number converters: reads and writes numbers in the format of the default locale
 * (grouping and decimal separators); the whole text must be a number.
 */
public abstract class LocalizedNumberConverter implements StringConverter
{
	protected NumberFormat getFormat()
	{
		NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
		// Without this, toString would round to the default three decimals, e.g. 1.23456 to 1.235.
		format.setMaximumFractionDigits(340);
		return format;
	}

	protected Number parse(String text)
	{
		if (text == null)
			throw new IllegalArgumentException("null");
		// Surrounding whitespace is allowed.
		String s = text.trim();
		ParsePosition pos = new ParsePosition(0);
		Number n = getFormat().parse(s, pos);
		// The index must reach the end, so "12abc" is rejected; the length check rejects blank
		// text.
		if (n == null || pos.getIndex() != s.length() || s.length() == 0)
			throw new IllegalArgumentException("Not a number: " + text);
		return n;
	}

	protected abstract Object fromNumber(Number n);

	public Object toObject(String text)
	{
		return fromNumber(parse(text));
	}

	public String toString(Object value)
	{
		return value == null ? "" : getFormat().format(value);
	}
}
