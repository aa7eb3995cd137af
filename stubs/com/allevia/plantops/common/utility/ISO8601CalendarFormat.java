// Stand-in for the plant operations application server's API (host stand-in): formats and parses calendars as ISO 8601 text (yyyy-MM-ddTHH:mm:ss.SSS+hh:mm).
package com.allevia.plantops.common.utility;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ISO8601CalendarFormat
{
	private static final Pattern PATTERN = Pattern.compile(
		"(-?\\d{4,})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d{1,9}))?)?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

	private ISO8601CalendarFormat()
	{
	}

	public static String format(Calendar cal)
	{
		if (cal == null)
			return null;
		StringBuffer sb = new StringBuffer(29);
		int year = cal.get(Calendar.YEAR);
		if (cal.get(Calendar.ERA) == GregorianCalendar.BC)
			year = 1 - year;
		pad(sb, year, 4).append('-');
		pad(sb, cal.get(Calendar.MONTH) + 1, 2).append('-');
		pad(sb, cal.get(Calendar.DAY_OF_MONTH), 2).append('T');
		pad(sb, cal.get(Calendar.HOUR_OF_DAY), 2).append(':');
		pad(sb, cal.get(Calendar.MINUTE), 2).append(':');
		pad(sb, cal.get(Calendar.SECOND), 2).append('.');
		pad(sb, cal.get(Calendar.MILLISECOND), 3);
		int offset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / 60000;
		sb.append(offset < 0 ? '-' : '+');
		offset = Math.abs(offset);
		pad(sb, offset / 60, 2).append(':');
		pad(sb, offset % 60, 2);
		return sb.toString();
	}

	/** Text without an offset is read in the default time zone. */
	public static Calendar parse(String text) throws ParseException
	{
		return parse(text, (TimeZone) null);
	}

	/** The calendar is returned in the given zone (an id); text without an offset is read in it. */
	public static Calendar parse(String text, String timeZoneId) throws ParseException
	{
		return parse(text, timeZoneId == null || timeZoneId.length() == 0 ? null : TimeZone.getTimeZone(timeZoneId));
	}

	private static Calendar parse(String text, TimeZone zone) throws ParseException
	{
		if (text == null)
			throw new ParseException("null", 0);
		Matcher m = PATTERN.matcher(text.trim());
		if (!m.matches())
			throw new ParseException("Not an ISO 8601 date: " + text, 0);
		TimeZone tz = zone != null ? zone : TimeZone.getDefault();
		TimeZone readIn = tz;
		String off = m.group(8);
		if (off != null)
		{
			if (off.equals("Z"))
				readIn = TimeZone.getTimeZone("GMT");
			else
			{
				String digits = off.substring(1).replace(":", "");
				String id = "GMT" + off.charAt(0) + digits.substring(0, 2) + ":" + (digits.length() > 2 ? digits.substring(2) : "00");
				readIn = TimeZone.getTimeZone(id);
			}
		}
		GregorianCalendar cal = new GregorianCalendar(readIn);
		cal.clear();
		cal.setLenient(false);
		try
		{
			int year = Integer.parseInt(m.group(1));
			if (year <= 0)
			{
				cal.set(Calendar.ERA, GregorianCalendar.BC);
				year = 1 - year;
			}
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, Integer.parseInt(m.group(2)) - 1);
			cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
			cal.set(Calendar.HOUR_OF_DAY, m.group(4) != null ? Integer.parseInt(m.group(4)) : 0);
			cal.set(Calendar.MINUTE, m.group(5) != null ? Integer.parseInt(m.group(5)) : 0);
			cal.set(Calendar.SECOND, m.group(6) != null ? Integer.parseInt(m.group(6)) : 0);
			int millis = 0;
			if (m.group(7) != null)
			{
				String f = (m.group(7) + "00").substring(0, 3);
				millis = Integer.parseInt(f);
			}
			cal.set(Calendar.MILLISECOND, millis);
			cal.getTimeInMillis();
		}
		catch (IllegalArgumentException e)
		{
			throw new ParseException("Invalid date: " + text, 0);
		}
		if (readIn == tz)
			return cal;
		GregorianCalendar result = new GregorianCalendar(tz);
		result.setTimeInMillis(cal.getTimeInMillis());
		return result;
	}

	private static StringBuffer pad(StringBuffer sb, int value, int width)
	{
		if (value < 0)
		{
			sb.append('-');
			value = -value;
		}
		String s = Integer.toString(value);
		for (int i = s.length(); i < width; i++)
			sb.append('0');
		return sb.append(s);
	}
}
