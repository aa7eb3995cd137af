package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.Time;

import java.text.DecimalFormat;

/**
 * Durations of the scheduler as text: a number with a unit, m (minutes), h (hours, the default),
 * d (days) or w (weeks), such as "1.5h" or "2d"; as numbers they are time units of Time.
 */
final class Durations
{
	/**
	 * Built from Time.UNITS_PER_MILLISECOND, so these match differences of Time.toLong values.
	 */
	static final long MINUTE = 60L * 1000L * Time.UNITS_PER_MILLISECOND;
	static final long HOUR = 60 * MINUTE;
	static final long DAY = 24 * HOUR;
	static final long WEEK = 7 * DAY;

	private Durations()
	{
	}

	/**
	 * Only the first letter counts, in any case, so "min" and "Days" work. Empty, null or unknown
	 * units mean hours.
	 */
	static long unit(String unit)
	{
		if (unit == null || unit.length() == 0)
			return HOUR;
		switch (Character.toLowerCase(unit.charAt(0)))
		{
		case 'm': return MINUTE;
		case 'd': return DAY;
		case 'w': return WEEK;
		default:  return HOUR;
		}
	}

	/** The duration of the text in time units; empty or null text is 0. */
	static long parse(String text)
	{
		if (text == null || text.trim().length() == 0)
			return 0;
		String s = text.trim();
		int i = s.length();
		// Trailing letters are the unit: "1.5h" splits into 1.5 and "h", and "2" alone is 2 hours.
		while (i > 0 && Character.isLetter(s.charAt(i - 1)))
			i--;
		// A number part that is not a valid double throws NumberFormatException.
		double n = Double.parseDouble(s.substring(0, i).trim());
		return Math.round(n * unit(s.substring(i).trim()));
	}

	/** The duration as text in the given unit, such as "2.5h". */
	static String format(long units, String unit)
	{
		if (unit == null || unit.length() == 0)
			unit = "h";
		// At most two decimals are shown. Example: 90 minutes in "h" gives "1.5h".
		return new DecimalFormat("0.##").format((double) units / unit(unit)) + unit.charAt(0);
	}

	/** The duration as text in the largest unit that shows it exactly enough. */
	static String format(long units)
	{
		long a = Math.abs(units);
		// Zero falls through to "0m". Only whole days use "d": 36 hours gives "36h", not "1.5d".
		if (a != 0 && a % WEEK == 0)
			return format(units, "w");
		if (a >= DAY && a % DAY == 0)
			return format(units, "d");
		if (a >= HOUR)
			return format(units, "h");
		return format(units, "m");
	}

	static Time later(Time a, Time b)
	{
		if (a == null)
			return b;
		if (b == null)
			return a;
		// On equal times a is returned; earlier does the same.
		return a.toLong() >= b.toLong() ? a : b;
	}

	static Time earlier(Time a, Time b)
	{
		if (a == null)
			return b;
		if (b == null)
			return a;
		return a.toLong() <= b.toLong() ? a : b;
	}
}
