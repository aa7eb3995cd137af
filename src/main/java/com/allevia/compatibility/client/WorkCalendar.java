package com.allevia.compatibility.client;

import com.allevia.compatibility.ui.Time;

import java.util.Vector;

/**
 * WorkCalendar presumes a static work week for all time and a standard
 * break schedule. 
 *
 */

public class WorkCalendar
{

	private Vector m_breakStart;  // a Time object for each expected break
					     
	private Vector m_breakEnd;      // a Time object for each expected break end

	private boolean m_workdays[] = new boolean[7]; // indexed by Time day of week, 0 = Sunday

	private long m_startTimeLong;

	private long m_finishTimeLong;

	private Vector m_stepsToIgnore;

	protected WorkCalendar()
	{

		// default of Mon-Fri working week
		m_workdays[0] = false;
		m_workdays[1] = true;
		m_workdays[2] = true;
		m_workdays[3] = true;
		m_workdays[4] = true;
		m_workdays[5] = true;
		m_workdays[6] = false;
		// default of 8-17 working day
		m_startTimeLong = new Time( 1999, 1, 1, 8, 0, 0).getTimeOfDay().toLong();
		m_finishTimeLong = new Time(1999, 1, 1, 17, 0, 0).getTimeOfDay().toLong();

		// default of 3 breaks
		m_breakStart = new Vector();

		Time breakStart1 = new Time(1999,1,1,10,0,0);
		m_breakStart.addElement(breakStart1.getTimeOfDay());

		Time breakStart2 = new Time(1999,1,1,12,0,0);
		m_breakStart.addElement(breakStart2.getTimeOfDay());

		Time breakStart3 = new Time(1999,1,1,15,0,0);
		m_breakStart.addElement(breakStart3.getTimeOfDay());

		m_breakEnd = new Vector();
		Time breakEnd1 = new Time(1999,1,1,10,15,0);
		m_breakEnd.addElement(breakEnd1.getTimeOfDay());
		Time breakEnd2 = new Time(1999,1,1,13,0,0);
		m_breakEnd.addElement(breakEnd2.getTimeOfDay());
		Time breakEnd3 = new Time(1999,1,1,15,15,0);
		m_breakEnd.addElement(breakEnd3.getTimeOfDay());

		m_stepsToIgnore = new Vector();

	}

	public void addStepToIgnore(String processDefinitionName, String stepName)
	{
		// The lookup prevents duplicate tags, so one remove call clears the step.
		if (shouldIgnoreStep(processDefinitionName, stepName))
			return;

		// The key format must match shouldIgnoreStep and removeStepToIgnore.
		String tag = processDefinitionName+"~"+stepName;
		m_stepsToIgnore.addElement(tag);
	}

	public long duration(String processDefinitionName, String stepName, Time startTime, Time finishTime)
	{
		long returnVal = 0;

		// A null time, or a start at or after the finish, yields 0 seconds.
		if ((startTime == null) || (finishTime == null) || (startTime.compareTo(finishTime) >= 0) )
		{
			// illegal case - return 0s duration
			return returnVal;
		}

		// Ignored steps use plain elapsed seconds, with no breaks, workdays or working hours
		// applied.
		if ( shouldIgnoreStep(processDefinitionName,stepName) )
		{
			// simple diff in seconds
			returnVal =  (finishTime.toLong() - startTime.toLong()) / 10000000;
		}
		else if (startTime.getDate().compareTo(finishTime.getDate()) == 0)
		{
			// work being done in same day - diff minus breaks
			long correction = getBreakCorrection(startTime.getTimeOfDay(), finishTime.getTimeOfDay());
			// Units are divided by 10000000 to give seconds; the default breaks of 15, 60 and 15
			// minutes take off at most 5400 seconds.
			returnVal = ((finishTime.toLong() - startTime.toLong()) / 10000000) - correction;
		}
		else
		{
			int diffDays;

			if (startTime.getYear() == finishTime.getYear() )
			{
				diffDays = finishTime.getDayOfYear() - startTime.getDayOfYear();
			}
			else
			{
				// Treats the prior year as 365 days and assumes the two times are at most one year
				// apart.
				diffDays = 365 + finishTime.getDayOfYear() - startTime.getDayOfYear();  // close enough
			}

			// start at startTime, add rest of day for first day
			long correction = getBreakCorrection(startTime.getTimeOfDay(), getFinishTime().getTimeOfDay());
			// m_finishTimeLong is time of day only, so startTime is reduced to its time of day
			// as well.
			returnVal = ((m_finishTimeLong - startTime.getTimeOfDay().toLong()) / 10000000) - correction;

			// for each additional day, add the full day factoring in breaks
			if (diffDays > 1)
			{ 
				// this gives us a full date segment
				correction = getBreakCorrection(getStartTime().getTimeOfDay(), getFinishTime().getTimeOfDay());
				// Length of one full working day in seconds; with the defaults 9 hours minus 90
				// minutes of breaks gives 27000.
				long dayTime = (m_finishTimeLong - m_startTimeLong) / 10000000 - correction;

				for (int i=1; i < diffDays; i++)
				{
					// Days are counted forward from startTime's date, so getDayOfWeek sees that
					// date plus i days.
					Time date = startTime.addDays(i);
					
					int dow = date.getDayOfWeek();

					if (m_workdays[dow])
					{
						returnVal += dayTime;
					}
				}
			}

			// add in rest of diff from start of the work day to finishTime
			correction = getBreakCorrection(getStartTime().getTimeOfDay(), finishTime.getTimeOfDay());
			// m_startTimeLong is only a time of day, so finishTime is reduced to its time of day
			// as well.
			long value = ((finishTime.getTimeOfDay().toLong() - m_startTimeLong) / 10000000) - correction;
			
			returnVal += value;
		}

		return returnVal;
	}

	/**
	 * A break counts only when the interval starts at or before the break start and ends after the
	 * break end; an overlap that covers just part of a break takes off nothing.
	 */
	private long getBreakCorrection(Time startTime,  Time finishTime)
	{
		long returnValue = 0;
		for (int i = 0; i < m_breakStart.size(); i++)
		{
			Time breakStartTime = ((Time) m_breakStart.elementAt(i)).getTimeOfDay();
			Time breakEndTime = ((Time) m_breakEnd.elementAt(i)).getTimeOfDay();

			// check across time of day with dates removed			

			if ((startTime.compareTo(breakStartTime) <= 0) && (finishTime.compareTo(breakEndTime) > 0))
			{
				// span, return corrective delta
				returnValue += ((breakEndTime.toLong() - breakStartTime.toLong()) / 10000000);
			}
			
		}

		
		return returnValue;
	}

	public Vector getBreakFinishTimes()
	{
		return m_breakEnd;
	}

	public Vector getBreakStartTimes()
	{
		return m_breakStart;
	}

	public Time getFinishTime()
	{
		return toTimeOfDay(m_finishTimeLong);
	}

	public Time getStartTime()
	{
		return toTimeOfDay(m_startTimeLong);
	}

	/**
	 * The stored values are times of day on 30 December 1899, which Time(long) refuses, so the
	 * time is rebuilt from its seconds.
	 */
	private static Time toTimeOfDay(long units)
	{
		int seconds = (int) ((units % Time.UNITS_PER_DAY) / 10000000);
		return new Time(1999, 1, 1, seconds / 3600, seconds / 60 % 60, seconds % 60).getTimeOfDay();
	}

	public Vector getStepsToIgnore()
	{
		return m_stepsToIgnore;
	}

	public boolean getWorkDay(int dayOfWeek)
	{
		return m_workdays[dayOfWeek];
	}

	public void removeStepToIgnore(String processDefinitionName, String stepName)
	{
		String tag = processDefinitionName+"~"+stepName;
		int elem = m_stepsToIgnore.indexOf(tag);

		if (elem != -1)
			m_stepsToIgnore.removeElementAt(elem);
		
	}

	/**
	 * Both lists must be non-null and of equal size; they are stored by reference, not copied.
	 */
	public void setBreakTimes(Vector breakStartTimes, Vector breakFinishTimes)
	{
		if ((breakStartTimes == null) || (breakFinishTimes == null) || 
			(breakStartTimes.size() != breakFinishTimes.size()))
		{
			// missing or mismatched lists are ignored; current breaks are kept
		}
		else
		{
			// Start and end entries are paired by index, so their order must match.
			m_breakStart = breakStartTimes;
			m_breakEnd = breakFinishTimes;
		}
	}

	public void setFinishTime(Time finishTime)
	{
		// Only the time of day is stored; the date part is dropped.
		m_finishTimeLong = finishTime.getTimeOfDay().toLong();
	}

	public void setStartTime(Time startTime)
	{
		m_startTimeLong = startTime.getTimeOfDay().toLong();
	}

	public void setWorkDay(int dayOfWeek, boolean workDay)
	{
		// Indexed 0 = Sunday to 6; any other value throws ArrayIndexOutOfBoundsException.
		m_workdays[dayOfWeek] = workDay;
	}

	private boolean shouldIgnoreStep(String processDefinitionName, String stepName)
	{
		boolean bReturnVal = false;

		String key = processDefinitionName+"~"+stepName;
		if (m_stepsToIgnore.contains(key) )
			bReturnVal = true;

		return bReturnVal;
	}
}
