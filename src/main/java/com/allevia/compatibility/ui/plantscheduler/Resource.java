package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.Time;

import java.util.Vector;

/**
 * A resource (machine, crew) of a category: the tasks assigned to it and the calendar it works
 * by (the schedule's standard calendar when it has none of its own).
 */
public class Resource
{
	private String name;
	private String category;
	private Schedule schedule;
	private Calendar calendar;
	private Vector tasks = new Vector();
	private boolean expand = true;
	private boolean filtered = true;

	public Resource(Schedule schedule, String name, String category)
	{
		this.schedule = schedule;
		this.name = name;
		this.category = category;
	}

	public String getName()                 { return name; }
	public void setName(String name)        { this.name = name; }
	public String getCategory()             { return category; }
	public Calendar getCalendar()           { return calendar; }
	public void setCalendar(Calendar c)     { calendar = c; }
	public Vector getTasks()                { return tasks; }
	public boolean getExpand()              { return expand; }
	public void setExpand(boolean b)        { expand = b; }
	public boolean isFiltered()             { return filtered; }
	public void setFiltered(boolean b)      { filtered = b; }
	public String getTypeString()           { return "Resource"; }

	void addTask(Task t)
	{
		// Adding the same task twice keeps one entry.
		if (!tasks.contains(t))
			tasks.add(t);
	}

	void removeTask(Task t)
	{
		tasks.remove(t);
	}

	/** The calendar the resource works by. */
	public Calendar getWorkingCalendar()
	{
		// The resource's own calendar first, then the schedule's standard one; null when there is
		// neither.
		return calendar != null ? calendar : (schedule != null ? schedule.getStandardCalendar() : null);
	}

	/**
	 * The load of the resource in buckets of increment time units from start to end: the time its
	 * tasks take in each bucket divided by its working time there (1 is fully loaded).
	 */
	public float[] computeLoad(Time start, Time end, long increment)
	{
		// A missing bound, a step of zero or less, or an empty range gives an empty array.
		if (start == null || end == null || increment <= 0 || end.toLong() <= start.toLong())
			return new float[0];
		// Rounds up and caps at 10000 buckets; e.g. a span of 25 with increment 10 gives 3, the
		// last running 5 past end.
		int n = (int) Math.min(10000, (end.toLong() - start.toLong() + increment - 1) / increment);
		float[] load = new float[n];
		Calendar cal = getWorkingCalendar();
		for (int b = 0; b < n; b++)
		{
			Time from = start.add(b * increment), to = start.add((b + 1) * increment);
			long busy = 0;
			for (int i = 0; i < tasks.size(); i++)
			{
				Task t = (Task) tasks.get(i);
				Time s = t.getScheduledStartTime(), f = t.getScheduledFinishTime();
				// Tasks without both scheduled times add no load.
				if (s == null || f == null)
					continue;
				// Only the part of the task inside this bucket counts.
				long overlap = Math.min(f.toLong(), to.toLong()) - Math.max(s.toLong(), from.toLong());
				if (overlap > 0)
					busy += overlap;
			}
			// With no calendar at all, the whole bucket counts as working time.
			long available = cal != null ? cal.getWorkingTime(from, to) : increment;
			// E.g. 90 busy in 60 available gives 1.5. Zero working time gives Float.MAX_VALUE if
			// busy, else 0.
			load[b] = available > 0 ? (float) busy / available : (busy > 0 ? Float.MAX_VALUE : 0f);
		}
		return load;
	}

	public Time getScheduledStart()
	{
		Time t = null;
		for (int i = 0; i < tasks.size(); i++)
			t = Durations.earlier(t, ((Task) tasks.get(i)).getScheduledStartTime());
		return t;
	}

	public Time getScheduledFinish()
	{
		Time t = null;
		for (int i = 0; i < tasks.size(); i++)
			t = Durations.later(t, ((Task) tasks.get(i)).getScheduledFinishTime());
		return t;
	}

	public String toString()
	{
		return name;
	}
}
