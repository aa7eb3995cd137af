// Stand-in for the plant operations application server's API (host stand-in): data object DWorkSchedule.
package com.allevia.plantops.common.dataobjects;

import java.io.Serializable;

public class DWorkSchedule extends DCategorical implements Serializable {
	private long[] shiftKeys;
	private DExceptionDay[] exceptionDays;
	private DWorkDay[] workDays;
	private DShift[] shifts;
	private int numDays;
	private DTimestamp scheduleStartDay;

	public long[] getShiftKeys() {
		return shiftKeys;
	}
	public void setShiftKeys(long[] shiftKeys) {
		this.shiftKeys = shiftKeys;
	}
	public DExceptionDay[] getExceptionDays() {
		return exceptionDays;
	}
	public void setExceptionDays(DExceptionDay[] exceptionDays) {
		this.exceptionDays = exceptionDays;
	}
	public DWorkDay[] getWorkDays() {
		return workDays;
	}
	public void setWorkDays(DWorkDay[] workDays) {
		this.workDays = workDays;
	}
	public DShift[] getShifts() {
		return shifts;
	}
	public void setShifts(DShift[] shifts) {
		this.shifts = shifts;
	}
	public int getNumDays() {
		return numDays;
	}
	public void setNumDays(int numDays) {
		this.numDays = numDays;
	}
	public DTimestamp getScheduleStartDay() {
		return scheduleStartDay;
	}
	public void setScheduleStartDay(DTimestamp scheduleStartDay) {
		this.scheduleStartDay = scheduleStartDay;
	}
}
