package com.allevia.compatibility.client;

import java.util.Vector;

import com.allevia.plantops.common.dataobjects.DWorkEvent;

/**
 * A period of a working day: a shift, a break or other event with its start and end. It carries
 * three resource semantic properties and one semantic property per shift of its schedule.
 */
public class WorkEvent extends Keyed {

	/** Number of resource semantic property slots. */
	public static final int RESOURCE_SEMANTIC_PROPERTY_COUNT = 3;

	private DWorkEvent data;
	private WorkDay parent;

	protected WorkEvent(Server server) {
		this(new DWorkEvent(), server);
		markNew();
	}

	protected WorkEvent(DWorkEvent data, Server server) {
		super(data, server);
		this.data = data;
	}

	protected WorkEvent(DWorkEvent data, WorkDay parent) {
		this(data, parent.getServer());
		this.parent = parent;
	}

	public String getClassType() {
		return "WorkEvent";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DWorkEvent data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * The day of the event, null when the event was read on its own.
	 */
	public WorkDay getParent() {
		return parent;
	}

	/**
	 * The time of day the event starts: hour (0-23) and minute (0-59).
	 */
	public int getHour() {
		return data.getHour();
	}

	public void setHour(int hour) {
		if (hour < 0 || hour > 23)
			throw new IllegalArgumentException("The hour is not valid.  Valid range is: 0-23");
		data.setHour(hour);
		markChanged();
	}

	public int getMinute() {
		return data.getMinute();
	}

	public void setMinute(int minute) {
		if (minute < 0 || minute > 59)
			throw new IllegalArgumentException("The minute is not valid.  Valid range is: 0-59");
		data.setMinute(minute);
		markChanged();
	}

	/**
	 * The shifts of the event's schedule, null when the event has no schedule.
	 */
	public Vector getValidShifts() {
		// Shifts come from the day's schedule, so an event without a day, or a day without a
		// schedule, has none.
		WorkSchedule schedule = parent != null ? parent.getParent() : null;
		return schedule != null ? schedule.getShifts() : null;
	}

	public SemanticProperty getResourceSemanticProperty(int index) {
		checkResourceIndex(index);
		long[] keys = data.getSemanticPropertyKeys();
		// A stored array shorter than the index gives null, not an exception.
		return keys != null && index < keys.length ? getSemanticProperty(keys[index]) : null;
	}

	public void setResourceSemanticProperty(int index, SemanticProperty property) {
		checkResourceIndex(index);
		long[] keys = setKey(data.getSemanticPropertyKeys(), RESOURCE_SEMANTIC_PROPERTY_COUNT, index, property);
		data.setSemanticPropertyKeys(keys);
		markChanged();
	}

	/**
	 * The semantic property of the event for a shift of its schedule, null when none is set or
	 * the shift is not of the schedule.
	 */
	public SemanticProperty getShiftSemanticProperty(Shift shift) {
		int index = getShiftIndex(shift);
		long[] keys = data.getSemanticPropertyKeysForShifts();
		return index >= 0 && keys != null && index < keys.length ? getSemanticProperty(keys[index]) : null;
	}

	public void setShiftSemanticProperty(Shift shift, SemanticProperty property) {
		int index = getShiftIndex(shift);
		if (index < 0)
			throw new IllegalArgumentException("The shift " + shift + " is not a shift of the work schedule");
		Vector shifts = getValidShifts();
		// getShiftIndex gave 0 or more, which it does only with a non-null shift list, so shifts
		// is set here. The array grows to the shift count but never shrinks: 5 stored keys with 3
		// shifts keep length 5.
		data.setSemanticPropertyKeysForShifts(setKey(data.getSemanticPropertyKeysForShifts(), shifts.size(), index, property));
		markChanged();
	}

	private int getShiftIndex(Shift shift) {
		Vector shifts = getValidShifts();
		for (int i = 0; shift != null && shifts != null && i < shifts.size(); i++) {
			Shift s = (Shift) shifts.get(i);
			// Saved shifts (key above 0) match by key and unsaved ones match by name. The first
			// match wins.
			if (shift.getKey() > 0 ? s.getKey() == shift.getKey() : s.getName() != null && s.getName().equals(shift.getName()))
				return i;
		}
		return -1;
	}

	private SemanticProperty getSemanticProperty(long key) {
		if (key <= 0)
			return null;
		try {
			return (SemanticProperty) getServerImpl().getSemanticPropertyManager().getObject(key);
		} catch (AlleviaException e) {
			com.allevia.core.eventlog.EventLog.logException(e, this, "getSemanticProperty(" + key + ")");
			return null;
		}
	}

	private static long[] setKey(long[] keys, int size, int index, SemanticProperty property) {
		// The result is at least size long and keeps every old key. For example, null keys, size
		// 3, index 1 and a property keyed 42 give {0, 42, 0}.
		long[] result = new long[Math.max(size, keys != null ? keys.length : 0)];
		if (keys != null)
			System.arraycopy(keys, 0, result, 0, keys.length);
		// A null property stores 0, which getSemanticProperty reads back as null.
		result[index] = property != null ? property.getKey() : 0;
		return result;
	}

	private static void checkResourceIndex(int index) {
		if (index < 0 || index >= RESOURCE_SEMANTIC_PROPERTY_COUNT)
			throw new IllegalArgumentException("The resource semantic property index is not valid.  Valid range is: 0-"
					+ (RESOURCE_SEMANTIC_PROPERTY_COUNT - 1));
	}

	// ---- generated accessors
}
