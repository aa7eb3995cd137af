package com.allevia.compatibility.utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import com.allevia.plantops.common.measuredvalue.IMeasuredValue;

/**
 * Helpers for measured values as the editors show them: comparing, decimal separators of locales,
 * the scale of a typed number.
 */
public class MeasuredValueUtility {

	private MeasuredValueUtility() {
	}

	/** Same value (numerically), same scale and same unit symbol; two nulls are equal. */
	public static boolean isEquals(IMeasuredValue a, IMeasuredValue b) {
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		// Values are compared with compareTo, not equals. The scale is checked on its own below.
		if (a.getValue() == null ? b.getValue() != null : b.getValue() == null || a.getValue().compareTo(b.getValue()) != 0)
			return false;
		if (a.getScale() != b.getScale())
			return false;
		String sa = a.getSymbol(), sb = b.getSymbol();
		return sa == null ? sb == null : sa.equals(sb);
	}

	/**
	 * The number text written with the decimal separator of the one locale, written with that of
	 * the other (grouping separators of the source locale are dropped).
	 */
	public static String replaceDecimalSeparator(String number, Locale from, Locale to) {
		if (number == null)
			return null;
		DecimalFormatSymbols f = DecimalFormatSymbols.getInstance(from);
		DecimalFormatSymbols t = DecimalFormatSymbols.getInstance(to);
		// For example, "1.234,5" from Locale.GERMAN to Locale.US gives "1234.5". Other characters,
		// including the target's grouping separator, are copied as they are.
		char fromDecimal = f.getDecimalSeparator();
		char fromGrouping = f.getGroupingSeparator();
		StringBuffer buf = new StringBuffer(number.length());
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (c == fromDecimal)
				buf.append(t.getDecimalSeparator());
			else if (c == fromGrouping && fromGrouping != fromDecimal)
				continue;
			else
				buf.append(c);
		}
		return buf.toString();
	}

	/** The number of digits after the format's decimal separator in the text (0 without one). */
	public static int determineScale(DecimalFormat format, String number) {
		if (number == null)
			return 0;
		char decimal = format.getDecimalFormatSymbols().getDecimalSeparator();
		String s = number.trim();
		// The last separator is used after trimming, and digits are counted until the first
		// non-digit. For example, "1,234.50" with '.' gives 2, and "1.5 kg" gives 1.
		int i = s.lastIndexOf(decimal);
		if (i < 0)
			return 0;
		int scale = 0;
		for (int j = i + 1; j < s.length() && Character.isDigit(s.charAt(j)); j++)
			scale++;
		return scale;
	}
}
