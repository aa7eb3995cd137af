package com.allevia.compatibility.utility;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import com.allevia.compatibility.ui.Time;

/**
 * Formats a time with a short mask, as the plant scheduler and the grid use them
 * (e.g. "w m/d/y", "n Y", "M/D/Y Z:T"):
 * y/Y year (2/4 digits), m/M month (1-2/2 digits), n/N month name (short/full),
 * d/D day (1-2/2 digits), w/W weekday name (short/full), z/Z hour 0-23 (1-2/2 digits),
 * h/H hour 1-12 (1-2/2 digits), t/T minute (1-2/2 digits), s/S second (1-2/2 digits),
 * p AM/PM marker. Text in single quotes and any other character is copied.
 */
public class TimeFormatter {

	private TimeFormatter() {
	}

	public static String format(Time time, String mask) {
		return format(time, mask, Locale.getDefault());
	}

	public static String format(Time time, String mask, Locale locale) {
		// A null time gives "", and a null mask gives time.toString(). For example, "M/D/Y Z:T"
		// gives "03/05/2007 14:07".
		if (time == null)
			return "";
		if (mask == null)
			return time.toString();
		Calendar c = time.getCalendar();
		DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale != null ? locale : Locale.getDefault());
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < mask.length(); i++) {
			char ch = mask.charAt(i);
			switch (ch) {
			case '\'': {
				// An unclosed quote copies the rest of the mask. "''" copies nothing, so there is
				// no escaped quote.
				int end = mask.indexOf('\'', i + 1);
				if (end < 0)
					end = mask.length();
				buf.append(mask.substring(i + 1, end));
				i = end;
				break;
			}
			case 'y':
				// Only the last two digits are kept: 2007 gives "07" and 2000 gives "00".
				buf.append(two(c.get(Calendar.YEAR) % 100));
				break;
			case 'Y':
				buf.append(c.get(Calendar.YEAR));
				break;
			case 'm':
				// Calendar.MONTH is 0-based, hence the +1. The month-name arrays are indexed with
				// it directly.
				buf.append(c.get(Calendar.MONTH) + 1);
				break;
			case 'M':
				buf.append(two(c.get(Calendar.MONTH) + 1));
				break;
			case 'n':
				buf.append(symbols.getShortMonths()[c.get(Calendar.MONTH)]);
				break;
			case 'N':
				buf.append(symbols.getMonths()[c.get(Calendar.MONTH)]);
				break;
			case 'd':
				buf.append(c.get(Calendar.DAY_OF_MONTH));
				break;
			case 'D':
				buf.append(two(c.get(Calendar.DAY_OF_MONTH)));
				break;
			case 'w':
				// DAY_OF_WEEK runs 1 (Sunday) to 7, matching the weekday arrays of
				// DateFormatSymbols, whose element 0 is empty.
				buf.append(symbols.getShortWeekdays()[c.get(Calendar.DAY_OF_WEEK)]);
				break;
			case 'W':
				buf.append(symbols.getWeekdays()[c.get(Calendar.DAY_OF_WEEK)]);
				break;
			case 'z':
				buf.append(c.get(Calendar.HOUR_OF_DAY));
				break;
			case 'Z':
				buf.append(two(c.get(Calendar.HOUR_OF_DAY)));
				break;
			case 'h':
				buf.append(hour12(c));
				break;
			case 'H':
				buf.append(two(hour12(c)));
				break;
			case 't':
				buf.append(c.get(Calendar.MINUTE));
				break;
			case 'T':
				buf.append(two(c.get(Calendar.MINUTE)));
				break;
			case 's':
				buf.append(c.get(Calendar.SECOND));
				break;
			case 'S':
				buf.append(two(c.get(Calendar.SECOND)));
				break;
			case 'p':
				buf.append(symbols.getAmPmStrings()[c.get(Calendar.AM_PM)]);
				break;
			default:
				buf.append(ch);
			}
		}
		return buf.toString();
	}

	private static int hour12(Calendar c) {
		int h = c.get(Calendar.HOUR);
		// HOUR runs 0-11, so midnight and noon show as 12.
		return h == 0 ? 12 : h;
	}

	private static String two(int n) {
		// Pads single digits only; values of 10 and above are unchanged.
		return n < 10 ? "0" + n : String.valueOf(n);
	}
}
