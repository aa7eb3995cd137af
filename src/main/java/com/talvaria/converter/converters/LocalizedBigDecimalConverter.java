package com.talvaria.converter.converters;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Reads and writes BigDecimal values in the number format of the default locale, without loss.
 */
public class LocalizedBigDecimalConverter extends LocalizedNumberConverter
{
	protected NumberFormat getFormat()
	{
		NumberFormat format = super.getFormat();
		// This makes parse return BigDecimal, so no digits are lost through double.
		if (format instanceof DecimalFormat)
			((DecimalFormat) format).setParseBigDecimal(true);
		return format;
	}

	protected Object fromNumber(Number n)
	{
		// Other numbers go through their text, so the Double 0.1 becomes exactly 0.1.
		return n instanceof BigDecimal ? n : new BigDecimal(n.toString());
	}
}
