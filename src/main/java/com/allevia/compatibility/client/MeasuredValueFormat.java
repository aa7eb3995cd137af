/*
 * Formats a measured value with a locale number format whose fraction digits are fixed to the
 * value's scale, then appends the unit symbol. Parsing scans a sign, digits and the locale's
 * separators into a BigDecimal, counts the decimals as the scale and takes the rest as the unit.
 * The other parse methods build on parseObject and turn its failure into a ParseException.
 */
package com.allevia.compatibility.client;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Writes a measured value as its number in the locale's notation, with as many decimals as its
 * scale, followed by its unit symbol ("12.50 kg"), and reads such a text back.
 */
public class MeasuredValueFormat extends java.text.Format {

	private final Locale locale;
	private final Server server;

	public MeasuredValueFormat(Server server) {
		this(Locale.getDefault(), server);
	}

	public MeasuredValueFormat(Locale locale, Server server) {
		// A null locale falls back to the default locale.
		this.locale = locale != null ? locale : Locale.getDefault();
		this.server = server;
	}

	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		// Null appends nothing, and any type other than MeasuredValue is rejected.
		if (obj == null)
			return toAppendTo;
		if (!(obj instanceof MeasuredValue))
			throw new IllegalArgumentException("Cannot format " + obj.getClass().getName() + " as a measured value");
		MeasuredValue mv = (MeasuredValue) obj;
		NumberFormat nf = NumberFormat.getNumberInstance(locale);
		// Grouping is off, so 1234.5 with scale 2 in an English locale gives 1234.50, not
		// 1,234.50; a negative scale is clamped to zero decimals.
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(Math.max(0, mv.getScale()));
		nf.setMaximumFractionDigits(Math.max(0, mv.getScale()));
		toAppendTo.append(nf.format(mv.getValue()));
		String symbol = mv.getSymbol();
		if (symbol != null && symbol.length() > 0)
			toAppendTo.append(' ').append(symbol);
		return toAppendTo;
	}

	/**
	 * Reads "number [unit]"; the scale is the number of decimals written.
	 */
	public Object parseObject(String source, ParsePosition pos) {
		int start = pos.getIndex();
		int i = start;
		while (i < source.length() && Character.isWhitespace(source.charAt(i)))
			i++;
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
		char decimal = symbols.getDecimalSeparator();
		StringBuffer number = new StringBuffer();
		int scale = 0;
		boolean afterDecimal = false;
		if (i < source.length() && (source.charAt(i) == '-' || source.charAt(i) == '+'))
			number.append(source.charAt(i++));
		for (; i < source.length(); i++) {
			char c = source.charAt(i);
			if (Character.isDigit(c)) {
				number.append(c);
				if (afterDecimal)
					scale++;
			} else if (c == decimal && !afterDecimal) {
				// BigDecimal only accepts a dot, so the locale's separator is rewritten: in a
				// German locale 12,50 becomes 12.50 with scale 2.
				number.append('.');
				afterDecimal = true;
			} else if (c == symbols.getGroupingSeparator() && !afterDecimal) {
				// Grouping separators before the decimal are dropped, so 1,234.5 kg in an English
				// locale yields 1234.5 with scale 1 and unit kg.
				continue;
			} else {
				break;
			}
		}
		// Nothing read, or only a sign, means there is no number.
		if (number.length() == 0 || number.toString().equals("-") || number.toString().equals("+")) {
			pos.setErrorIndex(start);
			return null;
		}
		// All remaining text is the unit, which is why a success moves the index to the end of the
		// source.
		String unit = source.substring(i).trim();
		try {
			MeasuredValue result = new MeasuredValue(new BigDecimal(number.toString()), unit.length() > 0 ? unit : null, scale, server);
			pos.setIndex(source.length());
			return result;
		} catch (Exception e) {
			// A number such as a lone separator makes BigDecimal throw; the error is placed at the
			// first unit character.
			pos.setErrorIndex(i);
			return null;
		}
	}

	public MeasuredValue parse(String source) throws ParseException {
		if (source == null)
			throw new ParseException("null", 0);
		ParsePosition pos = new ParsePosition(0);
		Object result = parseObject(source, pos);
		if (result == null)
			throw new ParseException("Not a measured value: " + source, pos.getErrorIndex());
		return (MeasuredValue) result;
	}

	/**
	 * Reads a number in the given unit.
	 */
	public MeasuredValue parse(String value, String unitSymbol) throws ParseException {
		return parse(unitSymbol != null && unitSymbol.length() > 0 ? value + " " + unitSymbol : value);
	}

	/**
	 * Reads a measured value kept as text (a stored attribute value).
	 */
	public MeasuredValue formatMeasuredValue(String value) throws ParseException {
		return parse(value);
	}
}
