/*
 * Models a task that lasts a fixed number of time units and takes its start from its own scheduled
 * start, pushed later by each predecessor link. The start is worked out on demand by recursing
 * through the predecessor tasks, and the result is cached. Any change goes through
 * setDirtyStartTime, which has the schedule clear every task's cache, so successors are worked out
 * again too. Resources are linked both ways: the task lists them and each resource lists the task,
 * which Resource.computeLoad and causesOverload rely on.
 */
package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.Time;

import java.util.Vector;

/**
 * A task of a job: it takes a duration, runs on its assigned resources, and starts at its own
 * start (when it has no predecessors) or when its predecessors allow. Its planned (base) start is
 * kept to show how far the schedule moved it.
 */
public class Task
{
	private String name;
	private Job job;
	private long duration;
	private Time baseStart;
	private Time scheduledStart;
	private Time actualStart;
	private Time actualFinish;
	private Vector resources = new Vector();
	private Vector predecessors = new Vector();
	private transient Time cachedStart;
	/**
	 * Set while this task's start is being worked out, so that a loop of predecessors cannot
	 * recurse forever.
	 */
	private transient boolean computing;

	public Task(Job job, String name, String duration, Time start)
	{
		this.job = job;
		this.name = name;
		this.duration = Durations.parse(duration);
		this.baseStart = start;
		this.scheduledStart = start;
	}

	public String getName()                 { return name; }
	public void setName(String name)        { this.name = name; }
	public Job getJob()                     { return job; }
	/**
	 * The category of a task is the name of its job, or empty when it has no job.
	 */
	public String getCategory()             { return job != null ? job.getName() : ""; }
	public boolean getExpand()              { return false; }
	public Time getBaseStartTime()          { return baseStart; }
	public Time getActualStart()            { return actualStart; }
	public void setActualStart(Time t)      { actualStart = t; }
	public Time getActualFinish()           { return actualFinish; }
	public void setActualFinish(Time t)     { actualFinish = t; }
	public Vector getResources()            { return resources; }
	public Vector getPredecessorTasks()     { return predecessors; }
	public boolean isUnconstrained()        { return predecessors.isEmpty(); }
	public long getDuration()               { return duration; }

	public void setDuration(String d)
	{
		duration = Durations.parse(d);
		setDirtyStartTime();
	}

	public String getDurationString()       { return Durations.format(duration); }
	public String getScheduledDuration()    { return getDurationString(); }
	public String getTypeString()           { return isUnconstrained() ? "Fixed" : "Linked"; }

	/** Where the task stands now: its own start, or as its predecessors and lags allow. */
	public Time getScheduledStartTime()
	{
		if (cachedStart != null)
			return cachedStart;
		Time start = scheduledStart;
		// A task reached again while its own start is being worked out, as in a loop of
		// predecessors, returns its own start instead of recursing.
		if (!computing)
		{
			computing = true;
			try
			{
				for (int i = 0; i < predecessors.size(); i++)
				{
					PredecessorTask pt = (PredecessorTask) predecessors.get(i);
					Time anchor = pt.getConstraint() == PredecessorTask.START_TO_START
							? pt.getTask().getScheduledStartTime() : pt.getTask().getScheduledFinishTime();
					if (anchor != null)
						start = Durations.later(start, anchor.add(pt.getLag()));
				}
			}
			finally
			{
				computing = false;
			}
		}
		cachedStart = start;
		return start;
	}

	public Time getScheduledFinishTime()
	{
		Time s = getScheduledStartTime();
		return s != null ? s.add(duration) : null;
	}

	public Time getScheduledStart()         { return getScheduledStartTime(); }
	public Time getScheduledFinish()        { return getScheduledFinishTime(); }

	public void setScheduledStart(Time t)
	{
		scheduledStart = t;
		// The base start is set only once, so later moves still show against the first plan.
		if (baseStart == null)
			baseStart = t;
		setDirtyStartTime();
	}

	/** Forgets the worked out start of this task and of the tasks after it. */
	public void setDirtyStartTime()
	{
		cachedStart = null;
		Schedule s = job != null ? job.getSchedule() : null;
		// Without a schedule only this task's cache is cleared, and its successors keep their old
		// starts.
		if (s != null)
			s.setDirty();
	}

	void clearCache()
	{
		cachedStart = null;
	}

	public void assignResource(Resource r)
	{
		if (!resources.contains(r))
		{
			resources.add(r);
			r.addTask(this);
		}
	}

	public void removeResource(Resource r)
	{
		resources.remove(r);
		r.removeTask(this);
	}

	public PredecessorTask createPredecessor(Task predecessor, int constraint, String base, String adjust, boolean allowNegative)
	{
		// Only a direct link to itself is refused; longer loops are cut off in
		// getScheduledStartTime.
		if (predecessor == this)
			throw new IllegalArgumentException("A task cannot wait for itself");
		PredecessorTask pt = new PredecessorTask(predecessor, constraint, base, adjust, allowNegative);
		predecessors.add(pt);
		setDirtyStartTime();
		return pt;
	}

	public void removePredecessorTask(PredecessorTask pt)
	{
		predecessors.remove(pt);
		setDirtyStartTime();
	}

	/** Whether a resource of this task has more work than it can do while the task runs. */
	public boolean causesOverload()
	{
		Time s = getScheduledStartTime(), f = getScheduledFinishTime();
		if (s == null || f == null)
			return false;
		for (int i = 0; i < resources.size(); i++)
		{
			Resource r = (Resource) resources.get(i);
			for (int j = 0; j < r.getTasks().size(); j++)
			{
				Task other = (Task) r.getTasks().get(j);
				if (other == this || other.getScheduledStartTime() == null)
					continue;
				// Overlap is strict: this task from 8:00 to 10:00 and another from 10:00 to 12:00
				// on the same resource do not overlap.
				if (other.getScheduledStartTime().toLong() < f.toLong() && other.getScheduledFinishTime().toLong() > s.toLong())
					return true;
			}
		}
		return false;
	}

	public String toString()
	{
		return name;
	}
}
