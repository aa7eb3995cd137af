/*
 * Represents a point in time as a wrapped Calendar, and converts it to and from a long count of
 * units (10,000 per millisecond) and a double count of days. The long is local wall-clock time,
 * measured from the epoch behind WFC_MILLIS_TO_1970. The double counts days from DOUBLE_OFFSET.
 * Every add, set and zone method works on a clone from getCalendar and returns a new Time, so no
 * instance method changes the stored calendar. The originator and local zones are carried
 * unchanged into each derived Time, and are used only as targets by toOriginatorTime and
 * toLocalTime. Ordering, equality and hashing all go through toLong.
 */
package com.allevia.compatibility.ui;

import com.allevia.plantops.common.utility.DataConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Time 
{	
	/**
	 * At 10,000 units per millisecond one unit is 100 ns, which makes UNITS_PER_DAY
	 * 864,000,000,000.
	 */
	public static final long     UNITS_PER_MILLISECOND =				10000;
	public static final long     UNITS_PER_SECOND =						UNITS_PER_MILLISECOND * 1000;
	public static final long     UNITS_PER_MINUTE =						UNITS_PER_SECOND * 60;
	public static final long     UNITS_PER_HOUR =						UNITS_PER_MINUTE * 60;
	public static final long     UNITS_PER_DAY =							UNITS_PER_HOUR * 24;
	private static final long		 MILLIS_PER_DAY =						8640000000000000L;
	private static final long    MIN_YEAR =                     100;
	private static final long    MAX_YEAR =                     10000;  
	private static final long	 DAYS_TO_1601 =				548229L;
	private static final long	 DAYS_TO_1899 =				657434L;
	private static final long	 DAYS_TO_10000 =				3615900L;
	/**
	 * A day count times 86,400 seconds times 10,000,000 units per second gives the same value as
	 * days times UNITS_PER_DAY, so these offsets are on the unit scale.
	 */
	private static final long    FILETIME_OFFSET =    	   DAYS_TO_1601 * 86400 * 10000000L;
	private static final long    DOUBLE_OFFSET = 			   DAYS_TO_1899 * 86400 * 10000000L;

	public static final long     MIN_UNITS =                    0;
	public static final long     MIN_SYSTEM_UNITS =          FILETIME_OFFSET;
	public static final long     MAX_UNITS = 					3124137599999999999L;
	private static final double	MIN_DOUBLE = -657434;
	private static final double  MAX_DOUBLE = 2958466;
	
	private static final int VAR_TIMEVALUEONLY = 0x0001;
	private static final int VAR_DATEVALUEONLY = 0x0002;
	private static final int VAR_VALIDATE = 0x0004;

	private static final long JAVA_MILLIS_TO_1970 = 59011632000000L;
	private static final long WFC_MILLIS_TO_1970 = 59011459200000L;
	private static final long JAVA_WFC_OFFSET = JAVA_MILLIS_TO_1970-WFC_MILLIS_TO_1970;

	private static final long OFFSET_1_SEC_MILLIS = 1000;
	
	/**
	 * m_cal holds both the instant and the zone used for field reads and formatting. The two zones
	 * may be null, which means the default zone when they are used.
	 */
	Calendar m_cal = null;
	TimeZone m_tzOriginator = null;
	TimeZone m_tzLocal = null;
	public Time() {this(Calendar.getInstance());}
	/**
	 * Only values strictly between 0 and MAX_DOUBLE are accepted. Days are first turned into
	 * units, then into a Calendar in the default zone.
	 */
	private Time(double d)
	{
		if (d <= 0 || d >= MAX_DOUBLE) {throw new IllegalArgumentException("The time must be between "+MIN_DOUBLE+" and "+MAX_DOUBLE+".");}
		m_cal = wfcTimeToJavaTime(oleTimeToWfcTime(d));
 	}
	public Time(Calendar cal)
	{
		if (cal == null) {throw new IllegalArgumentException("Calendar cannot be null");}
		m_cal = cal;
	}
	/**
	 * The instant is copied into a new calendar in local, or the default zone when local is null,
	 * and the caller's zone is kept as the originator.
	 */
	public Time(Calendar cal,TimeZone local)
	{
		if (cal == null) {throw new IllegalArgumentException("Calendar cannot be null");}
		m_cal = Calendar.getInstance(local!=null?local:TimeZone.getDefault());
		m_cal.setTimeInMillis(cal.getTimeInMillis());
		m_tzOriginator = cal.getTimeZone();
		m_tzLocal = local;
	}
	/**
	 * Unlike the public Calendar constructor, this one takes the originator and local zones as
	 * given; every derived Time is built through it.
	 */
	private Time(Calendar cal,TimeZone originator,TimeZone local)
	{
		if (cal == null) {throw new IllegalArgumentException("Calendar cannot be null");}
		m_cal = cal;
		m_tzOriginator = originator;
		m_tzLocal = local;
	}
	/**
	 * Units are read as wall-clock time in the default zone and must be above WFC_TIME_1900.
	 */
	public Time(long units) 
	{
		if (units <= WFC_TIME_1900) { throw new IllegalArgumentException("The time must be after 1/01/1900 12:00:00 AM."); }
		m_cal = wfcTimeToJavaTime(units);
	}
	/**
	 * Reverses toLong. It divides by UNITS_PER_MILLISECOND, moves to the Java epoch, then
	 * subtracts the default zone's zone and DST offsets, which toLong had added.
	 */
	private Calendar wfcTimeToJavaTime(long units)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MILLISECOND,0);
		long millis = ((units/UNITS_PER_MILLISECOND)-WFC_MILLIS_TO_1970);
		cal.setTime(new java.util.Date(millis));
		cal.add(Calendar.MILLISECOND,-cal.get(Calendar.ZONE_OFFSET)-cal.get(Calendar.DST_OFFSET)); // subtract the zone and DST offsets
		return cal;		
	}
	/**
	 * Example: 1.5 days gives 1,296,000,000,000 units, plus DOUBLE_OFFSET. Any fraction of a unit
	 * is truncated by longValue.
	 */
	private static long oleTimeToWfcTime(double oleTime)
	{
		Double d = new Double(oleTime * UNITS_PER_DAY);
		return d.longValue()+DOUBLE_OFFSET;
	}
	/**
	 * Example: DOUBLE_OFFSET plus 1,080,000,000,000 gives whole 1 and fraction 0.25, so 1.25.
	 * Integer division truncates toward zero, so before the epoch both parts are negative.
	 */
	private static double wfcTimeToOleTime(long filetime)
	{
		long whole = (filetime - DOUBLE_OFFSET) / UNITS_PER_DAY;
		double fraction = // the whole days are taken out first so only the remainder goes through floating point
			new Double(filetime - whole*Time.UNITS_PER_DAY - DOUBLE_OFFSET) / 
			new Double(UNITS_PER_DAY);
		return whole+fraction;
	}
	private static long WFC_TIME_1900 = 568024704000000000L;
	public Calendar getCalendar()
	{
		return (Calendar)m_cal.clone();
	}
	public Calendar getCalendar(TimeZone local)
	{
		Calendar cal = Calendar.getInstance(local!=null?local:TimeZone.getDefault());
		cal.setTimeInMillis(m_cal.getTimeInMillis());
		return cal;
	}
	public Time(java.util.Date date)
	{
		if (date == null) {throw new IllegalArgumentException("Date cannot be null");}
		m_cal = Calendar.getInstance();
		m_cal.setTime(date);
	}
	/**
	 * A null toCopy passes a null calendar on, and the private constructor rejects it with
	 * IllegalArgumentException.
	 */
	public Time(Time toCopy)
	{
		this(toCopy!=null?toCopy.getCalendar():null,toCopy!=null?toCopy.m_tzOriginator:null,toCopy!=null?toCopy.m_tzLocal:null);
	}
	public Time(String strTime) 
	{
		if (strTime == null) {throw new IllegalArgumentException("String cannot be null");}
		if (strTime.length() == 0) {throw new IllegalArgumentException("String cannot be empty");}
		
		boolean blnParsed = false;
		try
		{
			m_cal = DataConverter.toCalendar(strTime);
			blnParsed = true;
		}
		catch (Exception ex)
		{} // don't want to do anything, we're going down a different path from here if this fails...
		if (!blnParsed)
		{
			// The format is chosen from which separators are present. A null result from the
			// parse, or any other failure, ends in the catch below as IllegalArgumentException.
			boolean blnComma = (strTime.indexOf(",") != -1);
			boolean blnColon = (strTime.indexOf(":") != -1);
			boolean blnSlash = (strTime.indexOf("/") != -1);
			boolean blnAM = false;
			// AM/PM markers come from the default locale, and are matched as given, lower-cased
			// and upper-cased.
			java.text.DateFormatSymbols dfsUS = new java.text.DateFormatSymbols();
			String[] sAMPM = dfsUS.getAmPmStrings();
			for (int i = 0; i < sAMPM.length; i++)
			{
				if (strTime.indexOf(sAMPM[i]) != -1 || strTime.indexOf(sAMPM[i].toLowerCase()) != -1 || strTime.indexOf(sAMPM[i].toUpperCase()) != -1)
				{
					blnAM = true;
					break;
				}
			}
			try
			{
				SimpleDateFormat df = null;
	
				if (blnComma && blnColon && blnAM)
				{
					df = new SimpleDateFormat("MMMMMMMMMM dd, yyyy h:mm:ss a");
				}
				else if (blnComma && blnColon && !blnAM)
				{
					df = new SimpleDateFormat("MMMMMMMMMM dd, yyyy HH:mm:ss");
				}
				else if (blnComma && !blnColon && !blnAM)
				{
					df = new SimpleDateFormat("MMMMMMMMMM dd, yyyy");
				}
				else if (blnSlash && blnColon && blnAM)
				{
					// A slash at index 4 means a four-digit year comes first, as in 2020/01/31.
					if (strTime.indexOf("/") == 4)
					{
						df = new SimpleDateFormat("yyyy/MM/dd h:mm:ss a");
					}
					else
					{
						df = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
					}
				}
				else if (blnSlash && blnColon && !blnAM)
				{
					if (strTime.indexOf("/") == 4)
					{
						df = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
					}
					else
					{
						df = new SimpleDateFormat("MM/dd/yyyy H:mm:ss");
					}
				}
				else if (blnSlash && !blnColon && !blnAM)
				{
					if (strTime.indexOf("/") == 4)
					{
						df = new SimpleDateFormat("yyyy/MM/dd");
					}
					else
					{
						df = new SimpleDateFormat("MM/dd/yyyy");
					}
				}
				else if (!blnSlash && !blnComma && blnColon && blnAM)
				{
					df = new SimpleDateFormat("h:mm:ss a");
				}
				else if (!blnSlash && !blnComma && blnColon && !blnAM)
				{
					df = new SimpleDateFormat("H:mm:ss");
				}
				else
				{
					throw new IllegalArgumentException("Invalid format.");
				}
				// This parse form does not require the whole string to be consumed, so trailing
				// text after a match is ignored.
				java.util.Date dValue = df.parse(strTime, new java.text.ParsePosition(0));
	
				Calendar calTemp = Calendar.getInstance();
				calTemp.setTime(dValue);
				// Time-only strings get the date fields YEAR, MONTH and DAY_OF_MONTH set to 1899,
				// December (11) and 30, the same base date as getTimeOfDay.
				if (!blnSlash && !blnComma)
				{
					calTemp.set(1, 1899);
					calTemp.set(2,11);
					calTemp.set(5, 30);
				}			
				m_cal = calTemp;
			}
			catch (Exception e)
			{
				throw new IllegalArgumentException("Invalid format.");
			}
		}
	}
	public Time(int year, int month, int day) 
	{
		this(year, month, day, 0, 0, 0);
	}
	/**
	 * month is 1-based here, so 1 becomes Calendar's January (0). Milliseconds are cleared first
	 * because the six-field set leaves them at the current instant's value.
	 */
	public Time(int year, int month, int day, int hour, int minute, int second) 
	{
		m_cal = Calendar.getInstance();
		m_cal.set(Calendar.MILLISECOND,0); // get rid of any fraction of a second
		m_cal.set(year, month-1, day, hour, minute, second);
	}
	public Time add(long units) 
	{
		// Sub-millisecond units are truncated: 25,000 units add 2 ms.
		long millis = units/UNITS_PER_MILLISECOND;
		Calendar cal = getCalendar();
		cal.setTimeInMillis(cal.getTimeInMillis()+millis);
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public Time addDays(double days) 
	{
		// This works out to days times 86,400,000 ms, truncated toward zero; 0.5 adds 43,200,000
		// ms.
		Double d = new Double(days * UNITS_PER_DAY / UNITS_PER_MILLISECOND);
		long millis = d.longValue();
		
		Calendar cal = getCalendar();
		cal.setTimeInMillis(cal.getTimeInMillis()+millis);
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public Time addDays(int days) 
	{
		return addMillis(86400000L,days);
	}
	public Time addHours(long hours) 
	{
		return addMillis(3600000L,hours);
	}
	public Time addMillis(long millis) 
	{
		return addMillis(1L,millis);
	}
	public Time addMinutes(long minutes) 
	{
		return addMillis(60000L,minutes);
	}	
	public Time addMonths(int months) 
	{
		Calendar cal = getCalendar();
		cal.add(Calendar.MONTH,months);
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public Time addSeconds(long seconds) 
	{
		return addMillis(OFFSET_1_SEC_MILLIS,seconds);
	}
	/**
	 * The day, hour, minute and second variants add a fixed elapsed count of milliseconds (base
	 * times offset). Across a DST change a day is therefore exactly 86,400,000 ms, whereas
	 * addMonths and addYears use field-based Calendar.add.
	 */
	private Time addMillis(long base, long offset)
	{
		long millis = base*offset;
		Calendar cal = getCalendar();
		cal.setTimeInMillis(cal.getTimeInMillis()+millis);
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public Time addYears(int years) 
	{
		Calendar cal = getCalendar();
		cal.add(Calendar.YEAR,years);
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public int compareTo(Time t) {return compare(this,t);}
	/**
	 * A null sorts before any Time, and two nulls compare equal. Times hold wall-clock units, so
	 * the same instant in two zones can compare unequal.
	 */
	public static int compare(Time timeFirst, Time timeSecond)
	{
		int val = 0;
		if (timeFirst != null && timeSecond != null)
		{
			long lngFirstTime = timeFirst.toLong();
			long lngSecondTime = timeSecond.toLong();

			if (lngFirstTime > lngSecondTime)
			{
				val = 1;
			}
			else if (lngFirstTime < lngSecondTime)
			{
				val = -1;
			}
		}
		else if (timeFirst != null && timeSecond == null)
		{
			val = 1;
		}
		else if (timeFirst == null && timeSecond != null)
		{
			val = -1;
		}
		return val;
	}

	/**
	 * Equal means the same class and the same toLong, which keeps equals consistent with hashCode
	 * and compare.
	 */
	public boolean equals(Object object)
	{
		boolean blnRet = false;
		if (object == null) {blnRet = false;}
		else if (object.getClass() == this.getClass() && this.toLong() == ((Time)object).toLong()) {blnRet = true;}
		return blnRet;
	}

	/**
	 * Folds the high 32 bits of the unit count into the low 32 bits.
	 */
	public int hashCode()
	{
		long units = toLong();
		return (int)(units ^ (units >>> 32));
	}

	/**
	 * The formatter takes the calendar's zone, so the text shows that zone's wall-clock time, not
	 * the JVM default's.
	 */
	private String format(String pattern)
	{
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		df.setTimeZone(m_cal.getTimeZone());
		return df.format(m_cal.getTime());
	}
	public String formatLongDate()
	{
		return format("EEEEEEEEE, MMMMMMMMMM dd, yyyy");
	}
	public String formatLongTime()
	{
		return format("h:mm:ss a");
	}
	public String formatShortDate()
	{
		return format("M/dd/yyyy");
	}
	public String formatShortTime()
	{
		return format("H:mm");
	}	
	/**
	 * The hour is set and the smaller fields are cleared, giving midnight of the same day in the
	 * calendar's zone.
	 */
	public Time getDate()
	{
		Calendar cal = getCalendar();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public int getDay()
	{
		return getCalendar().get(Calendar.DAY_OF_MONTH);
	}
	/**
	 * Calendar numbers Sunday as 1, so this returns 0 for Sunday up to 6 for Saturday.
	 */
	public int getDayOfWeek()
	{
		return getCalendar().get(Calendar.DAY_OF_WEEK)-1;
	}
	public int getDayOfYear()
	{
		return getCalendar().get(Calendar.DAY_OF_YEAR);
	}
	public int getHour()
	{
		return getCalendar().get(Calendar.HOUR_OF_DAY);
	}
	public int getMillis()
	{
		return getCalendar().get(Calendar.MILLISECOND);
	}
	public int getMinute()
	{
		return getCalendar().get(Calendar.MINUTE);
	}
	public int getMonth()
	{
		return getCalendar().get(Calendar.MONTH)+1;
	}
	public int getSecond()
	{
		return getCalendar().get(Calendar.SECOND);
	}
	/**
	 * Keeps hours, minutes and seconds, and moves the date to 1899-12-30 (month 11 is December).
	 * Milliseconds stay from the clone, because this set does not touch them.
	 */
	public Time getTimeOfDay()
	{
		Calendar cal = getCalendar();
		cal.set(1899, 11, 30, getHour(), getMinute(), getSecond());
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public TimeZone getTimeZone()
	{
		return m_cal.getTimeZone();
	}
	public int getYear()
	{
		return getCalendar().get(Calendar.YEAR);
	}
	/**
	 * Example: 12,345,678,900 units gives 1,234 whole seconds and 1,234,567 ms, so 567 ms within
	 * the second.
	 */
	private static long getMs(long units)
	{
		long lngSec = (units / UNITS_PER_SECOND);
		long ms = (units / UNITS_PER_MILLISECOND) - (lngSec * 1000);
		return ms;
	}
	/**
	 * t must be non-null. Its 1-based month is turned back into Calendar's 0-based month.
	 */
	public Time setDate(Time t)
	{
		Calendar cal = getCalendar();
		cal.set(Calendar.YEAR,t.getYear());
		cal.set(Calendar.MONTH, t.getMonth()-1);
		cal.set(Calendar.DAY_OF_MONTH,t.getDay());
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public Time setTimeOfDay(Time t)
	{
		Calendar cal = getCalendar();
		cal.set(Calendar.HOUR_OF_DAY, t.getHour());
		cal.set(Calendar.MINUTE, t.getMinute());
		cal.set(Calendar.SECOND, t.getSecond());
		cal.set(Calendar.MILLISECOND, t.getMillis());
		return new Time(cal,m_tzOriginator,m_tzLocal);
	}
	public double toDouble()
	{
		return wfcTimeToOleTime(toLong());
	}
	public Time toLocalTime()
	{
		return toTimeZone(m_tzLocal!=null?m_tzLocal:TimeZone.getDefault());
	}
	public Time toOriginatorTime() {return toTimeZone(m_tzOriginator!=null?m_tzOriginator:TimeZone.getDefault());}
	/**
	 * The offsets are those of m_cal's own zone at its instant, so the result is wall-clock units
	 * rather than an absolute instant; one millisecond becomes 10,000 units.
	 */
	public long toLong()
	{
		long millis = m_cal.getTimeInMillis()		// java timestamp
									+ WFC_MILLIS_TO_1970				// shift to the WFC epoch
									+ m_cal.get(Calendar.DST_OFFSET)+m_cal.get(Calendar.ZONE_OFFSET); // add the zone and DST offsets
		long units = millis * UNITS_PER_MILLISECOND;
		return units;
	} 
	public String formatRemoveTimeZone()
	{
		return format("M/d/yyyy h:mm:ss a");
	}
	public String toString()
	{
		return format("M/d/yyyy h:mm:ss a z");
	}
	/**
	 * The same instant is viewed in tz, or the default zone if tz is null, while the originator
	 * and local zones are kept.
	 */
	public Time toTimeZone(TimeZone tz)
	{
		return new Time(getCalendar(tz),m_tzOriginator,m_tzLocal);
	}
	public Time toUniversalTime()
	{
		return toTimeZone(TimeZone.getTimeZone("UTC"));
	}
}
