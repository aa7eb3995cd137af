package com.allevia.compatibility.ui.plantscheduler;

import com.allevia.compatibility.ui.Time;

import java.io.Serializable;

/**
 *  A block of time.
 */
class WorkBlock implements Serializable
{
	//=========================================================================
	// Members
	//=========================================================================

	/**
	 *  The starting hour of this block.
	 */
	private int m_startHour;

	/**
	 *  The starting minute of this block.
	 */
	private int m_startMinute;

	/**
	 *  The ending hour of this block.
	 */
	private int m_endHour;

	/**
	 *  The ending minute of this block.
	 */
	private int m_endMinute;

	//=========================================================================
	// Constructors
	//=========================================================================

	/**
	 *  Creates a new WorkBlock object
	 */
	public WorkBlock()
	{
		// Zero-length block at midnight, so getLength is 0.
		setTime(0, 0, 0, 0); // 00:00 to 00:00
	}

	/**
	 *  Creates a new WorkBlock object
	 *
	 * @param startHour
	 *            starting hour of day [0,23]
	 * @param startMinute
	 *            starting minute of the hour [0,59]
	 * @param endHour
	 *            ending hour of day [0,23]
	 * @param endMinute
	 *            ending minute of the hour [0, 59]
	 */
	public WorkBlock(int startHour, int startMinute, int endHour, int endMinute)
	{
		// Out-of-range values are clamped by setTime, not rejected.
		setTime(startHour, startMinute, endHour, endMinute);
	}

	//=========================================================================
	// Member Methods
	//=========================================================================

	/**
	 *  Clones this work block by delegating to <code>duplicate</code>.
	 *
	 * @return the clone
	 */
	public Object clone()
	{
		return duplicate();
	}

	/**
	 *  Duplicates this work block.
	 *
	 * @return the duplicate
	 */
	protected WorkBlock duplicate()
	{
		return new WorkBlock(m_startHour, m_startMinute, m_endHour, m_endMinute);
	}

	/**
	 *  Gets the ending hour for this displayWorkBlock.
	 *
	 * @return The ending hour for this displayWorkBlock.
	 */
	public int getEndHour()
	{
		return m_endHour;
	}

	/**
	 *  Gets the ending minute for this work block.
	 *
	 * @return The ending minute for this work block.
	 */
	public int getEndMinute()
	{
		return m_endMinute;
	}

	/**
	 *  Gets the ending time for this displayWorkBlock.
	 *
	 * @return The ending time for this displayWorkBlock.
	 */
	public Time getEndTime()
	{
		// The block carries only a time of day, so the date is today's date at the moment of the
		// call.
		Time now = new Time();
		Time time = new Time(now.getYear(), now.getMonth(), now.getDay(), // set
																			// ending
																			// time
				m_endHour, m_endMinute, 0);

		return time;
	}

	/**
	 *  Gets the length of time this work block spans in hours.
	 *
	 * @return The length of time this work block spans in hours.
	 */
	public double getLength()
	{
		// Uses decimal hours, for example 08:30 to 17:15 gives 17.25 - 8.5 = 8.75. The result is
		// never negative because setTime keeps the end at or after the start.
		double len1 = m_endHour + m_endMinute / 60.0;
		double len2 = m_startHour + m_startMinute / 60.0;

		return len1 - len2; // total hours
	}

	/**
	 *  Gets the length from the specified time to the end of the work block in
	 * hours or zero if not during the work block.
	 *
	 * @param time
	 *            The time to get the length to.
	 * @return the length to end of displayWorkBlock or zero if outside time.
	 */
	protected double getLengthToEnd(Time time)
	{
		double len = 0.0;

		// The end is inclusive, so a time at the end minute gives 0. Seconds are ignored.
		if (isDuring(time))
		{
			len = m_endHour + m_endMinute / 60.0; // decimal hours ending
			len -= time.getHour() + time.getMinute() / 60.0; // decimal hours
																// onwards
		}

		return len; // total hours left
	}

	/**
	 *  Gets the starting hour for this displayWorkBlock.
	 *
	 * @return The starting hour for this displayWorkBlock.
	 */
	public int getStartHour()
	{
		return m_startHour;
	}

	/**
	 *  Gets the starting minute for this displayWorkBlock.
	 *
	 * @return The starting minute for this displayWorkBlock.
	 */
	public int getStartMinute()
	{
		return m_startMinute;
	}

	/**
	 *  Gets the starting time for this displayWorkBlock.
	 *
	 * @return The starting time for this displayWorkBlock.
	 */
	public Time getStartTime()
	{
		return makeStartTime(new Time());
	}

	/**
	 *  Determines if this work block starts after the specified work block ends.
	 *
	 * @param block
	 *            The specified work block to test end time after.
	 * @return True if this work block starts after specified work block ends; false
	 *         otherwise.
	 */
	public boolean isAfter(WorkBlock block)
	{
		boolean isAfter = false;

		// Strictly after: a block starting at the same minute another ends does not count as after
		// it.
		if (m_startHour > block.m_endHour)
		{
			isAfter = true;
		}
		else if (m_startHour == block.m_endHour && m_startMinute > block.m_endMinute)
		{
			isAfter = true;
		}

		return isAfter;
	}

	/**
	 *  Determines if the specified time is after the end of this work block.
	 *
	 * @param time
	 *            The time to test after.
	 * @return True if the time is after this work block ends; false otherwise.
	 */
	public boolean isAfter(Time time)
	{
		boolean isAfter = false;

		if (time.getHour() > m_endHour)
		{
			isAfter = true;
		}
		else if (time.getHour() == m_endHour && time.getMinute() > m_endMinute)
		{
			isAfter = true;
		}

		return isAfter;
	}

	/**
	 *  Determines if the specified time is before the start of this work block.
	 *
	 * @param time
	 *            The time to check before.
	 * @return True if the time is before this work block starts; false otherwise.
	 */
	public boolean isBefore(Time time)
	{
		boolean isBefore = false;

		if (time.getHour() < m_startHour)
		{
			isBefore = true;
		}
		else if (time.getHour() == m_startHour && time.getMinute() < m_startMinute)
		{
			isBefore = true;
		}

		return isBefore;
	}

	/**
	 *  Determines if the specified time is during this work block.
	 *
	 * @param time
	 *            The time to not test before or after.
	 * @return True if the time specified is during this work block; false
	 *         otherwise.
	 */
	public boolean isDuring(Time time)
	{
		// Both start and end minutes count as during, and only hour and minute are compared.
		return !isBefore(time) && !isAfter(time);
	}

	/**
	 *  Determines if this work block overlaps between the specified work block
	 *
	 * @param block
	 *            The specified work block to test overlap with.
	 * @return True if this work block overlaps with specified work block; false
	 *         otherwise.
	 */
	public boolean isOverlapping(WorkBlock block)
	{
		boolean isOverlap = false;

		// Blocks that only touch, where one ends at the minute the other starts, count as
		// overlapping.
		if ((block.m_endHour >= m_startHour)
				&& ((block.m_endHour != m_startHour) || (block.m_endMinute >= m_startMinute)) // not
																								// before
				&& (block.m_startHour <= m_endHour)
				&& ((block.m_startHour != m_endHour) || (block.m_startMinute <= m_endMinute))) // not
																								// after
		{
			isOverlap = true;
		}

		return isOverlap;
	}

	/**
	 *  Makes an offset start time for use by task to shift work block to a
	 * start time.
	 *
	 * @return the starting time of this work block on a specified day.
	 */
	protected Time makeStartTime(Time time)
	{
		// Seconds are set to 0 and only the date of the given time is kept.
		return new Time(time.getYear(), time.getMonth(), time.getDay(), m_startHour,
				m_startMinute, 0);
	}

	/**
	 *  Sets the time range for this block.
	 *
	 * @param startHour
	 *            hour to start [0,23]
	 * @param startMinute
	 *            minute to start [0,59]
	 * @param endHour
	 *            hour to end [0,23]
	 * @param endMinute
	 *            minute to end [0,59]
	 */
	protected void setTime(int startHour, int startMinute, int endHour, int endMinute)
	{
		// valid range for properties
		if (endHour < 0)
		{
			// Each field is clamped on its own, so 24:00 becomes 23:00 and an end of 25:70 becomes
			// 23:59.
			endHour = 0;
		}

		if (endHour > 23)
		{
			endHour = 23;
		}

		if (startHour < 0)
		{
			startHour = 0;
		}

		if (startHour > 23)
		{
			startHour = 23;
		}

		if (endMinute < 0)
		{
			endMinute = 0;
		}

		if (endMinute > 59)
		{
			endMinute = 59;
		}

		if (startMinute < 0)
		{
			startMinute = 0;
		}

		if (startMinute > 59)
		{
			startMinute = 59;
		}

		// set start and end times
		if (endHour < startHour)
		{
			endHour = startHour;
		}

		if (endHour <= startHour && endMinute < startMinute)
		{
			endMinute = startMinute;
		}

		m_startHour = startHour;
		m_startMinute = startMinute;
		m_endHour = endHour;
		m_endMinute = endMinute;
	}
}
