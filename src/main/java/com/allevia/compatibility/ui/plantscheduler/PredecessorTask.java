/*
 * Holds one link from a task to a task it waits for: whether that task's finish or start counts,
 * and a lag made of a base and an adjusting duration. Both durations are kept as text and parsed
 * by Durations each time they are read. Task.getScheduledStartTime reads the constraint and getLag
 * to place the waiting task. Each setter fires a property change with the old and new value to the
 * listeners held here.
 */
package com.allevia.compatibility.ui.plantscheduler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A task that another task waits for: the successor starts after the predecessor finishes (FS,
 * constraint 0) or after it starts (SS, constraint 1), plus a base and an adjusting lag. The
 * adjusting lag may be negative only when allowed.
 */
public class PredecessorTask
{
	/**
	 * Any constraint other than START_TO_START is read as finish to start, both by Task and by
	 * toString.
	 */
	public static final int FINISH_TO_START = 0;
	public static final int START_TO_START = 1;

	private Task task;
	private int constraint;
	private String baseConstraintDuration = "0h";
	private String adjustConstraintDuration = "0h";
	private boolean allowNegativeAdjust;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public PredecessorTask(Task task, int constraint, String base, String adjust, boolean allowNegativeAdjust)
	{
		this.task = task;
		this.constraint = constraint;
		// The flag is set before the adjusting lag, so the constructor's check for a negative lag
		// already uses the flag passed in.
		this.allowNegativeAdjust = allowNegativeAdjust;
		setBaseConstraintDuration(base);
		setAdjustConstraintDuration(adjust);
	}

	public Task getTask()                           { return task; }
	public int getConstraint()                      { return constraint; }
	public String getBaseConstraintDuration()       { return baseConstraintDuration; }
	public String getAdjustConstraintDuration()     { return adjustConstraintDuration; }
	public boolean getAllowNegativeAdjust()         { return allowNegativeAdjust; }

	public void setConstraint(int constraint)
	{
		int old = this.constraint;
		this.constraint = constraint;
		listeners.firePropertyChange("constraint", old, constraint);
	}

	public void setBaseConstraintDuration(String d)
	{
		// The value is parsed before anything changes, so if Durations.parse throws, the field
		// keeps its old value and no event fires.
		Durations.parse(d);
		String old = baseConstraintDuration;
		baseConstraintDuration = d == null || d.trim().length() == 0 ? "0h" : d.trim();
		listeners.firePropertyChange("baseConstraintDuration", old, baseConstraintDuration);
	}

	public void setAdjustConstraintDuration(String d)
	{
		long units = Durations.parse(d);
		// A negative lag that is not allowed is stored as "0h" rather than refused, so "-2h"
		// becomes "0h".
		if (units < 0 && !allowNegativeAdjust)
			d = "0h";
		String old = adjustConstraintDuration;
		adjustConstraintDuration = d == null || d.trim().length() == 0 ? "0h" : d.trim();
		listeners.firePropertyChange("adjustConstraintDuration", old, adjustConstraintDuration);
	}

	public void setAllowNegativeAdjust(boolean b)
	{
		boolean old = allowNegativeAdjust;
		allowNegativeAdjust = b;
		// The flag is stored first; turning it off then resets a negative lag to "0h", which fires
		// its own adjust event before the flag's event.
		if (!b && getLongAdjustConstraintDuration() < 0)
			setAdjustConstraintDuration("0h");
		listeners.firePropertyChange("allowNegativeAdjust", old, b);
	}

	public long getLongBaseConstraintDuration()     { return Durations.parse(baseConstraintDuration); }
	public long getLongAdjustConstraintDuration()   { return Durations.parse(adjustConstraintDuration); }

	/** Sets the adjusting lag in time units, written in the given unit (m, h, d, w). */
	public void setLongAdjustConstraintDuration(long units, String unit)
	{
		setAdjustConstraintDuration(Durations.format(units, unit));
	}

	/** The total lag in time units. */
	long getLag()
	{
		// Base and adjust are added in units, so a base of 2h and an adjust of -30m give the units
		// of 1h30m.
		return getLongBaseConstraintDuration() + getLongAdjustConstraintDuration();
	}

	public void addPropertyChangeListener(PropertyChangeListener l)      { listeners.addPropertyChangeListener(l); }
	public void removePropertyChangeListener(PropertyChangeListener l)   { listeners.removePropertyChangeListener(l); }

	public String toString()
	{
		// Only the base lag is shown; the adjusting lag is left out.
		return task + (constraint == START_TO_START ? " SS " : " FS ") + baseConstraintDuration;
	}
}
