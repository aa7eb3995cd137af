/*
 * Groups a schedule's tasks in their order and derives the job's times from them. The start and
 * finish helpers fold each task's time with Durations.earlier or later, which skip nulls, so a job
 * with no timed tasks gives null. Adding or removing a task changes the list that every one of
 * these figures reads.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.Time;

import java.util.Vector;

/**
 * A job of the schedule: its tasks, in order, and the due time it should finish by.
 */
public class Job
{
	private String name;
	private Schedule schedule;
	private Vector tasks = new Vector();
	private Time due;
	private boolean expand = true;
	/**
	 * Starts true, so a new job counts as filtered until setFiltered changes it.
	 */
	private boolean filtered = true;

	public Job(Schedule schedule, String name)
	{
		this.schedule = schedule;
		this.name = name;
	}

	public String getName()                 { return name; }
	public void setName(String name)        { this.name = name; }
	public Schedule getSchedule()           { return schedule; }
	public Vector getTasks()                { return tasks; }
	public Job getJob()                     { return this; }
	public String getCategory()             { return ""; }
	public String getTypeString()           { return "Job"; }
	public boolean getExpand()              { return expand; }
	public void setExpand(boolean b)        { expand = b; }
	public boolean isFiltered()             { return filtered; }
	public void setFiltered(boolean b)      { filtered = b; }
	public Time getDueTime()                { return due; }
	public void setDueTime(Time t)          { due = t; }

	public Task createTask(String name, String duration, Time start)
	{
		Task t = new Task(this, name, duration, start);
		tasks.add(t);
		// The start time is marked dirty only after the task has been added to the job's list.
		t.setDirtyStartTime();
		return t;
	}

	public void removeTask(Task t)
	{
		tasks.remove(t);
		// Walks backwards so the indices stay valid if removeResource shrinks the same list while
		// it runs.
		for (int i = t.getResources().size() - 1; i >= 0; i--)
			t.removeResource((Resource) t.getResources().get(i));
		// A job built without a schedule simply skips marking it dirty.
		if (schedule != null)
			schedule.setDirty();
	}

	public int findTaskIndex(Task t)        { return tasks.indexOf(t); }

	public Vector getResources()
	{
		// Each resource is listed once, in the order it first appears across the tasks; duplicates
		// are found with equals.
		Vector v = new Vector();
		for (int i = 0; i < tasks.size(); i++)
		{
			Vector r = ((Task) tasks.get(i)).getResources();
			for (int j = 0; j < r.size(); j++)
				if (!v.contains(r.get(j)))
					v.add(r.get(j));
		}
		return v;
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

	public Time getScheduledStartTime()     { return getScheduledStart(); }
	public Time getScheduledFinishTime()    { return getScheduledFinish(); }

	public String getScheduledDuration()
	{
		Time s = getScheduledStart(), f = getScheduledFinish();
		// The span is written in the largest whole unit, such as "2d" for exactly two days; with
		// no start or finish the result is "".
		return s != null && f != null ? Durations.format(f.toLong() - s.toLong()) : "";
	}

	public String getDurationString()       { return getScheduledDuration(); }

	/** When work on the job really started (its first task), or null. */
	public Time getActualStart()
	{
		Time t = null;
		for (int i = 0; i < tasks.size(); i++)
			t = Durations.earlier(t, ((Task) tasks.get(i)).getActualStart());
		return t;
	}

	/** The finish as it stands: actual finishes where known, else the scheduled ones. */
	public Time getCurrentFinish()
	{
		Time t = null;
		for (int i = 0; i < tasks.size(); i++)
		{
			Task task = (Task) tasks.get(i);
			// Actual finishes take priority over scheduled ones; the latest of these is the job's
			// finish.
			t = Durations.later(t, task.getActualFinish() != null ? task.getActualFinish() : task.getScheduledFinishTime());
		}
		return t;
	}

	public boolean isFinished()
	{
		// A job with no tasks never counts as finished.
		if (tasks.isEmpty())
			return false;
		for (int i = 0; i < tasks.size(); i++)
			if (((Task) tasks.get(i)).getActualFinish() == null)
				return false;
		return true;
	}

	public boolean isLate()
	{
		Time f = getCurrentFinish();
		// Late only when the finish is strictly after the due time; a missing due time or finish
		// means not late.
		return due != null && f != null && f.toLong() > due.toLong();
	}

	public String toString()
	{
		return name;
	}
}
