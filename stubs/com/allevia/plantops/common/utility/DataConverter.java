// Stand-in for the plant operations application server's API (host stand-in): converts values to and from the text form in which data objects store them (parameters, UDAs, AT cells, properties).
package com.allevia.plantops.common.utility;

import com.allevia.plantops.common.dataobjects.DMeasuredValue;
import com.allevia.plantops.common.dataobjects.DTimestamp;
import com.allevia.plantops.common.dataobjects.DUnitOfMeasure;
import com.allevia.plantops.common.dataobjects.DUoMConversion;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class DataConverter
{
	/** Scale given to decimals whose scale is not told. */
	public static final int DEFAULT_DECIMAL_SCALE = 6;

	/** Separator of the fields of a stored unit of measure conversion. */
	private static final String UOM_SEPARATOR = ";";

	private DataConverter()
	{
	}

	// ---- numbers ------------------------------------------------------------------------------

	public static String fromInt(int value)
	{
		return Integer.toString(value);
	}

	public static String fromLong(long value)
	{
		return Long.toString(value);
	}

	public static long toLong(String value)
	{
		if (value == null)
			throw new NumberFormatException("null");
		String s = value.trim();
		try
		{
			return Long.parseLong(s);
		}
		catch (NumberFormatException e)
		{
			// "12.0" is stored by some writers; a whole decimal is still a long.
			return new BigDecimal(s).longValueExact();
		}
	}

	public static String fromFloat(float value)
	{
		return Float.toString(value);
	}

	public static float toFloat(String value)
	{
		if (value == null)
			throw new NumberFormatException("null");
		return Float.parseFloat(value.trim());
	}

	public static String fromDouble(double value)
	{
		return BigDecimal.valueOf(value).toPlainString();
	}

	public static String fromDecimal(BigDecimal value)
	{
		return value == null ? null : value.toPlainString();
	}

	public static BigDecimal toDecimal(String value)
	{
		if (value == null)
			return null;
		return new BigDecimal(value.trim());
	}

	public static BigDecimal toDecimal(String value, int scale)
	{
		BigDecimal d = toDecimal(value);
		return d == null ? null : setDecimalScale(d, scale);
	}

	public static BigDecimal toDecimal(double value)
	{
		return BigDecimal.valueOf(value);
	}

	public static BigDecimal toDecimal(double value, int scale)
	{
		return setDecimalScale(BigDecimal.valueOf(value), scale);
	}

	public static BigDecimal toDecimal(long value)
	{
		return BigDecimal.valueOf(value);
	}

	/** The number of digits after the decimal point in the text ("1.50" gives 2). */
	public static int getScaleFromString(String value)
	{
		if (value == null)
			return 0;
		String s = value.trim();
		int e = Math.max(s.indexOf('e'), s.indexOf('E'));
		if (e >= 0)
			return Math.max(0, new BigDecimal(s).scale());
		int dot = s.indexOf('.');
		return dot < 0 ? 0 : s.length() - dot - 1;
	}

	/** Rounds (half up) or pads to the default decimal scale. */
	public static BigDecimal setDecimalScale(BigDecimal value)
	{
		return setDecimalScale(value, DEFAULT_DECIMAL_SCALE);
	}

	public static BigDecimal setDecimalScale(BigDecimal value, int scale)
	{
		if (value == null)
			return null;
		return value.setScale(scale < 0 ? 0 : scale, BigDecimal.ROUND_HALF_UP);
	}

	public static BigDecimal getZeroBigDecimal()
	{
		return BigDecimal.ZERO.setScale(DEFAULT_DECIMAL_SCALE);
	}

	// ---- booleans -----------------------------------------------------------------------------

	public static String fromBoolean(boolean value)
	{
		return value ? "true" : "false";
	}

	public static String fromBoolean(Boolean value)
	{
		return value == null ? null : fromBoolean(value.booleanValue());
	}

	public static Boolean toBoolean(String value)
	{
		if (value == null)
			return null;
		String s = value.trim();
		return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s) || "yes".equalsIgnoreCase(s) || "y".equalsIgnoreCase(s));
	}

	// ---- dates --------------------------------------------------------------------------------

	public static String fromCalendar(Calendar value)
	{
		return value == null ? null : ISO8601CalendarFormat.format(value);
	}

	public static Calendar toCalendar(String value)
	{
		if (value == null || value.trim().length() == 0)
			return null;
		try
		{
			return ISO8601CalendarFormat.parse(value.trim());
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("Not an ISO 8601 date/time: " + value);
		}
	}

	public static String fromDate(Date value)
	{
		if (value == null)
			return null;
		Calendar cal = new GregorianCalendar();
		cal.setTime(value);
		return fromCalendar(cal);
	}

	public static Date toDate(String value)
	{
		Calendar cal = toCalendar(value);
		return cal == null ? null : cal.getTime();
	}

	public static DTimestamp toTimestamp(Calendar value)
	{
		if (value == null)
			return null;
		DTimestamp ts = new DTimestamp();
		ts.setTimestamp(ISO8601CalendarFormat.format(value));
		ts.setTimezone(value.getTimeZone().getID());
		return ts;
	}

	// ---- measured values and conversions ------------------------------------------------------

	/** Stored as the value at its scale, a blank and the unit symbol, e.g. "12.50 kg". */
	public static String fromMeasuredValue(BigDecimal value, int scale, String symbol)
	{
		if (value == null)
			return null;
		String s = setDecimalScale(value, scale).toPlainString();
		return (symbol == null || symbol.length() == 0) ? s : s + " " + symbol;
	}

	public static DMeasuredValue toMeasuredValue(BigDecimal value, int scale, String symbol)
	{
		DMeasuredValue mv = new DMeasuredValue();
		mv.setValue(value == null ? null : setDecimalScale(value, scale));
		mv.setScale(scale);
		mv.setUnitOfMeasure(symbol);
		return mv;
	}

	public static DMeasuredValue toMeasuredValue(String value)
	{
		if (value == null || value.trim().length() == 0)
			return null;
		String s = value.trim();
		int blank = s.indexOf(' ');
		String number = blank < 0 ? s : s.substring(0, blank);
		String symbol = blank < 0 ? null : s.substring(blank + 1).trim();
		return toMeasuredValue(new BigDecimal(number), getScaleFromString(number), symbol);
	}

	/** Stored as "factor;offset;source symbol;target symbol". */
	public static String fromUoMConversion(DUoMConversion conversion)
	{
		if (conversion == null)
			return null;
		StringBuffer sb = new StringBuffer();
		sb.append(conversion.getFactor() != null ? conversion.getFactor().toPlainString() : "1");
		sb.append(UOM_SEPARATOR);
		sb.append(conversion.getOffset() != null ? conversion.getOffset().toPlainString() : "0");
		sb.append(UOM_SEPARATOR);
		DUnitOfMeasure src = conversion.getSourceDUnitOfMeasure();
		sb.append(src != null && src.getSymbol() != null ? src.getSymbol() : "");
		sb.append(UOM_SEPARATOR);
		DUnitOfMeasure tgt = conversion.getTargetDUnitOfMeasure();
		sb.append(tgt != null && tgt.getSymbol() != null ? tgt.getSymbol() : "");
		return sb.toString();
	}

	public static DUoMConversion toUoMConversion(String value)
	{
		if (value == null || value.trim().length() == 0)
			return null;
		String[] parts = value.split(UOM_SEPARATOR, -1);
		if (parts.length < 4)
			throw new IllegalArgumentException("Not a unit of measure conversion: " + value);
		DUoMConversion c = new DUoMConversion();
		c.setFactor(new BigDecimal(parts[0].trim()));
		c.setOffset(new BigDecimal(parts[1].trim()));
		c.setSourceDUnitOfMeasure(unit(parts[2].trim()));
		c.setTargetDUnitOfMeasure(unit(parts[3].trim()));
		return c;
	}

	private static DUnitOfMeasure unit(String symbol)
	{
		if (symbol.length() == 0)
			return null;
		DUnitOfMeasure u = new DUnitOfMeasure();
		u.setSymbol(symbol);
		return u;
	}

	// ---- arrays and lists ---------------------------------------------------------------------

	/** Keys of keyed data objects, Numbers or numeric strings, as a long array. */
	public static long[] toLongArray(Collection values)
	{
		if (values == null)
			return null;
		long[] result = new long[values.size()];
		int i = 0;
		for (Iterator it = values.iterator(); it.hasNext(); )
			result[i++] = keyOf(it.next());
		return result;
	}

	public static long[] toLongArray(Object[] values)
	{
		if (values == null)
			return null;
		long[] result = new long[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = keyOf(values[i]);
		return result;
	}

	public static long[] listToLongArray(List values)
	{
		return toLongArray(values);
	}

	public static List<Long> arrayToList(long[] values)
	{
		List<Long> list = new ArrayList<Long>();
		if (values != null)
			for (int i = 0; i < values.length; i++)
				list.add(Long.valueOf(values[i]));
		return list;
	}

	/** The list as an array of the given component type. */
	public static Object[] listToArray(List values, Class componentType)
	{
		int n = values == null ? 0 : values.size();
		Object[] array = (Object[]) Array.newInstance(componentType, n);
		for (int i = 0; i < n; i++)
			array[i] = values.get(i);
		return array;
	}

	private static long keyOf(Object o)
	{
		if (o == null)
			throw new IllegalArgumentException("null key");
		if (o instanceof Number)
			return ((Number) o).longValue();
		if (o instanceof String)
			return toLong((String) o);
		try
		{
			return ((Number) o.getClass().getMethod("getKey").invoke(o)).longValue();
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("No key in " + o.getClass().getName());
		}
	}
}
