/*
 * A client object for a work schedule whose data object holds the day count, start day, shifts,
 * week days and exception days. Delete, refresh and save are passed to the object manager
 * registered for this class. Getters wrap the stored arrays in fresh client objects on each call,
 * while setters and the add and remove methods replace whole arrays in the data object and mark
 * the schedule changed.
 */
package com.allevia.compatibility.client;

import java.util.Vector;
import com.allevia.plantops.common.dataobjects.DShift;
import com.allevia.plantops.common.dataobjects.DExceptionDay;
import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkSchedule;

/**
 * A schedule of working days, shifts and exception days for resources.
 */
public class WorkSchedule extends Categorical {

	private DWorkSchedule data;

	protected WorkSchedule(Server server) {
		this(new DWorkSchedule(), server);
		markNew();
	}

	protected WorkSchedule(DWorkSchedule data, Server server) {
		super(data, server);
		this.data = data;
	}

	public String getClassType() {
		return "WorkSchedule";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DWorkSchedule data) {
		super.setInnerData(data);
		this.data = data;
		// Fired only after both the base and the local field hold the new record.
		fireRefreshed();
	}

	/**
	 * Removes the WorkSchedule at the host.
	 */
	public void Delete(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		// The manager is looked up by the runtime class, so a subclass uses its own manager.
		getServerImpl().getObjectManager(getClass()).delete(this, time, comment, privilege);
	}

	protected void refresh_() throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).refresh(this);
	}

	protected void save_(com.allevia.compatibility.ui.Time time, String comment, AccessPrivilege privilege) throws AlleviaException {
		getServerImpl().getObjectManager(getClass()).save(this, time, comment, privilege);
	}

	// ---- generated accessors

	public int getNumDays() {
		return data.getNumDays();
	}

	public void setNumDays(int value) {
		int old = getNumDays();
		data.setNumDays(value);
		markChanged();
		// The event carries the value passed in, not one read back from the data object.
		firePropertyChange("numDays", old, value);
	}

	public com.allevia.compatibility.ui.Time getScheduleStartDay() {
		// The stored timestamp is converted to the UI time type on each read.
		return toTime(data.getScheduleStartDay());
	}

	public void setScheduleStartDay(com.allevia.compatibility.ui.Time value) {
		com.allevia.compatibility.ui.Time old = getScheduleStartDay();
		data.setScheduleStartDay(toTimestamp(value));
		markChanged();
		firePropertyChange("scheduleStartDay", old, value);
	}

	/**
	 * The shifts of the schedule.
	 */
	public Vector getShifts() {
		// A new Vector of new Shift objects is built on every call; changing it does not change
		// the schedule until it is passed to setShifts.
		Vector result = new Vector();
		DShift[] shifts = data.getShifts();
		for (int i = 0; shifts != null && i < shifts.length; i++)
			result.add(ManagerSupport.createShift(shifts[i], getServer()));
		return result;
	}

	public void setShifts(java.util.List shifts) {
		Vector old = getShifts();
		// A null list stores an empty array; every element must be a Shift, or the cast fails.
		DShift[] array = new DShift[shifts != null ? shifts.size() : 0];
		for (int i = 0; i < array.length; i++)
			array[i] = ManagerSupport.getData((Shift) shifts.get(i));
		data.setShifts(array);
		markChanged();
		// The new value in the event is the caller's list, while the old value is a freshly built
		// Vector.
		firePropertyChange("shifts", old, shifts);
	}

	/**
	 * The exception days of the schedule, as client objects.
	 */
	public Vector getExceptionDays() {
		Vector result = new Vector();
		DExceptionDay[] days = data.getExceptionDays();
		for (int i = 0; days != null && i < days.length; i++)
			result.add(new ExceptionDay(days[i], this));
		return result;
	}

	/**
	 * The days of the week of the schedule, as client objects.
	 */
	public Vector getWorkDays() {
		Vector result = new Vector();
		DWorkDay[] days = data.getWorkDays();
		for (int i = 0; days != null && i < days.length; i++)
			result.add(new WorkDay(days[i], this));
		return result;
	}

	/**
	 * Adds a new exception day for the date and returns it.
	 */
	public ExceptionDay addExceptionDay(com.allevia.compatibility.ui.Time date) {
		DExceptionDay day = new DExceptionDay();
		day.setExceptionDate(toTimestamp(date));
		DExceptionDay[] old = data.getExceptionDays();
		// The array grows by one, with the old entries copied in order and the new day placed
		// last.
		DExceptionDay[] days = new DExceptionDay[old != null ? old.length + 1 : 1];
		if (old != null)
			System.arraycopy(old, 0, days, 0, old.length);
		days[days.length - 1] = day;
		data.setExceptionDays(days);
		markChanged();
		// The returned object wraps the same data object that was placed in the array.
		return new ExceptionDay(day, this);
	}

	/**
	 * Removes an exception day of the schedule.
	 */
	public void removeExceptionDay(ExceptionDay day) {
		DExceptionDay[] old = data.getExceptionDays();
		if (old == null || day == null)
			return;
		Object removed = ManagerSupport.getData((Keyed) day);
		java.util.List kept = new java.util.ArrayList();
		// An entry is dropped when it is the wrapped data object itself, or when the day has a
		// nonzero key and the entry's key equals it; an unsaved day with key 0 is matched only by
		// identity.
		for (int i = 0; i < old.length; i++)
			if (old[i] != removed && (day.getKey() == 0 || old[i].getKey() != day.getKey()))
				kept.add(old[i]);
		data.setExceptionDays((DExceptionDay[]) kept.toArray(new DExceptionDay[kept.size()]));
		// Only the changed flag is set; no property change event is fired.
		markChanged();
	}
}
