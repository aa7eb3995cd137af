/*
 * Holds a named working day as a list of work blocks and sums their lengths into working time.
 */
package com.allevia.compatibility.ui.plantscheduler;

import java.io.Serializable;
import java.util.Vector;

/**
 * A named working day: its shifts, as work blocks in time order.
 */
public class WorkSchedule implements Serializable
{
	private String name;
	private Vector shifts = new Vector();

	public WorkSchedule()
	{
		this("Regular");
	}

	public WorkSchedule(String name)
	{
		this.name = name;
	}

	public String getName()                 { return name; }
	public void setName(String name)        { this.name = name; }
	public Vector getShifts()               { return shifts; }
	public void setShifts(Vector shifts)    { this.shifts = shifts != null ? shifts : new Vector(); }

	/** Working time of one such day, in time units. */
	public long getWorkingTime()
	{
		long t = 0;
		for (int i = 0; i < shifts.size(); i++)
			t += Math.round(((WorkBlock) shifts.get(i)).getLength() * Durations.HOUR);
		return t;
	}

	public WorkSchedule duplicate()
	{
		WorkSchedule copy = new WorkSchedule(name);
		for (int i = 0; i < shifts.size(); i++)
			copy.shifts.add(((WorkBlock) shifts.get(i)).duplicate());
		return copy;
	}

	public String toString()
	{
		return name;
	}
}
