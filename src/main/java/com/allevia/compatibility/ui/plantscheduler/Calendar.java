package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.EventHandler;
import com.allevia.compatibility.ui.Time;

import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * A working calendar: its work schedules, which of them applies on each day of the week (0 is
 * Sunday) and whether that day is worked, holidays, and dates with a schedule of their own.
 * Listeners hear of every change.
 */
public class Calendar
{
	/**
	 * Index 0 always holds the regular schedule. removeWorkSchedule never drops it and uses it as
	 * the fallback for days that lose their schedule.
	 */
	private Vector workSchedules = new Vector();
	/**
	 * daily and workDays are indexed by Time's day of week, 0 to 6. Any other index throws
	 * ArrayIndexOutOfBoundsException in every accessor below.
	 */
	private WorkSchedule[] daily = new WorkSchedule[7];
	private boolean[] workDays = new boolean[7];
	/**
	 * Holidays and day schedules are keyed by key(), so a date matches on year, month and day
	 * only, never on time of day.
	 */
	private Set holidays = new HashSet();
	private Map daySchedules = new HashMap();
	private Vector listeners = new Vector();

	/** A calendar working Monday to Friday on one regular schedule, 8:00 to 16:00. */
	public Calendar()
	{
		WorkSchedule regular = new WorkSchedule("Regular");
		regular.getShifts().add(new WorkBlock(8, 0, 16, 0));
		workSchedules.add(regular);
		for (int d = 0; d < 7; d++)
		{
			daily[d] = regular;
			// Days 1 to 5 are worked; days 0 and 6 are not.
			workDays[d] = d >= 1 && d <= 5;
		}
	}

	/**
	 * Parts are not zero-padded, so the dash keeps them apart: month 1, day 11 gives "y-1-11" and
	 * month 11, day 1 gives "y-11-1".
	 */
	private static String key(int year, int month, int day)
	{
		return year + "-" + month + "-" + day;
	}

	/**
	 * This returns the live Vector; adding or removing through it does not call modified(), so
	 * listeners hear nothing.
	 */
	public Vector getWorkSchedules()                 { return workSchedules; }
	public WorkSchedule getDailySchedule(int dayOfWeek)     { return daily[dayOfWeek]; }
	public boolean worksOnDayOfWeek(int dayOfWeek)   { return workDays[dayOfWeek]; }

	public void setDailySchedule(int dayOfWeek, WorkSchedule ws)
	{
		daily[dayOfWeek] = ws;
		modified();
	}

	public void setWorkDay(int dayOfWeek, Boolean works)
	{
		// A null Boolean counts as a day off.
		workDays[dayOfWeek] = works != null && works.booleanValue();
		modified();
	}

	public boolean isHoliday(int year, int month, int day)
	{
		return holidays.contains(key(year, month, day));
	}

	public void toggleHoliday(int year, int month, int day)
	{
		String k = key(year, month, day);
		// remove returns false when the date is absent, so one call adds the holiday and the next
		// removes it.
		if (!holidays.remove(k))
			holidays.add(k);
		modified();
	}

	/** Works the date on the given schedule instead of its weekday's. */
	public void addDaySchedule(int year, int month, int day, WorkSchedule ws)
	{
		// A later call for the same date replaces the earlier schedule. A null schedule makes
		// getScheduleFor fall back to the weekday.
		daySchedules.put(key(year, month, day), ws);
		modified();
	}

	/** Drops a work schedule; days that used it fall back to the first (regular) schedule. */
	public void removeWorkSchedule(WorkSchedule ws)
	{
		// indexOf <= 0 covers both a schedule not in the list (-1) and the regular one at 0. Both
		// are left in place, with no event.
		if (workSchedules.indexOf(ws) <= 0)
			return;
		workSchedules.remove(ws);
		WorkSchedule regular = (WorkSchedule) workSchedules.get(0);
		for (int d = 0; d < 7; d++)
			if (daily[d] == ws)
				daily[d] = regular;
		// Entries are removed through the iterator, so the map can change while it is walked.
		for (Iterator i = daySchedules.entrySet().iterator(); i.hasNext();)
			if (((Map.Entry) i.next()).getValue() == ws)
				i.remove();
		modified();
	}

	/** The schedule worked on the date, or null when it is not worked. */
	public WorkSchedule getScheduleFor(Time date)
	{
		String k = key(date.getYear(), date.getMonth(), date.getDay());
		// Precedence: a holiday beats a date schedule, which beats the weekday schedule.
		if (holidays.contains(k))
			return null;
		WorkSchedule ws = (WorkSchedule) daySchedules.get(k);
		if (ws != null)
			return ws;
		int d = date.getDayOfWeek();
		return workDays[d] ? daily[d] : null;
	}

	/** Working time between two times (whole days, as each day's schedule gives), in time units. */
	public long getWorkingTime(Time from, Time to)
	{
		long total = 0;
		// A null end, or a range that is empty or backwards, gives 0.
		if (from == null || to == null || to.toLong() <= from.toLong())
			return 0;
		// The walk starts at midnight of from's day, so shifts earlier that day are counted and
		// then clipped against from.
		Time day = new Time(from.getYear(), from.getMonth(), from.getDay());
		while (day.toLong() < to.toLong())
		{
			WorkSchedule ws = getScheduleFor(day);
			if (ws != null)
			{
				for (int i = 0; i < ws.getShifts().size(); i++)
				{
					WorkBlock b = (WorkBlock) ws.getShifts().get(i);
					// Minutes become a fraction of an hour, and getLength is taken in hours.
					// Example: a shift at 8:30 starts 8.5 * HOUR after midnight.
					long s = day.toLong() + Math.round((b.getStartHour() + b.getStartMinute() / 60.0) * Durations.HOUR);
					long e = s + Math.round(b.getLength() * Durations.HOUR);
					// Each shift is clipped to [from, to), and shifts wholly outside give a
					// negative overlap that is skipped. Example: from 10:00 to 12:00 on an
					// 8:00–16:00 day counts 2 hours.
					long overlap = Math.min(e, to.toLong()) - Math.max(s, from.toLong());
					if (overlap > 0)
						total += overlap;
				}
			}
			day = day.addDays(1);
		}
		return total;
	}

	public Calendar duplicate()
	{
		// Every field set by the constructor is replaced below. Listeners are not copied, so the
		// copy starts with none.
		Calendar copy = new Calendar();
		copy.workSchedules = new Vector();
		Map map = new HashMap();
		for (int i = 0; i < workSchedules.size(); i++)
		{
			WorkSchedule ws = ((WorkSchedule) workSchedules.get(i)).duplicate();
			map.put(workSchedules.get(i), ws);
			copy.workSchedules.add(ws);
		}
		for (int d = 0; d < 7; d++)
		{
			// References are remapped to the copied schedules. A weekday or date pointing at a
			// schedule missing from workSchedules maps to null.
			copy.daily[d] = daily[d] != null ? (WorkSchedule) map.get(daily[d]) : null;
			copy.workDays[d] = workDays[d];
		}
		copy.holidays = new HashSet(holidays);
		copy.daySchedules = new HashMap();
		for (Iterator i = daySchedules.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			copy.daySchedules.put(e.getKey(), map.get(e.getValue()));
		}
		return copy;
	}

	public void addOnObjectModified(EventHandler handler)
	{
		listeners.add(handler);
	}

	public void removeOnObjectModified(EventHandler handler)
	{
		listeners.remove(handler);
	}

	private void modified()
	{
		EventObject e = new EventObject(this);
		// Dispatch runs over a snapshot, so a handler may add or remove listeners while it runs.
		Object[] ls = listeners.toArray();
		for (int i = 0; i < ls.length; i++)
			((EventHandler) ls[i]).dispatch(this, e);
	}
}
