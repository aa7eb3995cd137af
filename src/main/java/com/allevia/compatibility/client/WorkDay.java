package com.allevia.compatibility.client;

import com.allevia.plantops.common.dataobjects.DWorkDay;
import com.allevia.plantops.common.dataobjects.DWorkEvent;

/**
 * A day of the week in a work schedule, with the work events (shifts, breaks) on it.
 */
public class WorkDay extends Keyed {

	private DWorkDay data;
	private WorkSchedule parent;

	protected WorkDay(Server server) {
		this(new DWorkDay(), server);
		markNew();
	}

	protected WorkDay(DWorkDay data, Server server) {
		super(data, server);
		this.data = data;
	}

	protected WorkDay(DWorkDay data, WorkSchedule parent) {
		this(data, parent.getServer());
		this.parent = parent;
	}

	/**
	 * The schedule of the day, null when the day was read on its own.
	 */
	public WorkSchedule getParent() {
		return parent;
	}

	public String getClassType() {
		return "WorkDay";
	}

	protected Object getInnerData() {
		super.getInnerData();
		return data;
	}

	protected void setInnerData(DWorkDay data) {
		super.setInnerData(data);
		this.data = data;
		fireRefreshed();
	}

	/**
	 * Day of the week, 0 for the first.
	 */
	public int getDayIndex() {
		return data.getDayIndex();
	}

	/**
	 * Adds a new, empty work event to the day and returns it.
	 */
	public WorkEvent addWorkEvent() {
		DWorkEvent event = new DWorkEvent();
		DWorkEvent[] old = data.getWorkEvents();
		// A null event array counts as empty. With two events the new array has three slots and
		// the new event sits at index 2. With none, it has one slot.
		DWorkEvent[] events = new DWorkEvent[old != null ? old.length + 1 : 1];
		if (old != null)
			System.arraycopy(old, 0, events, 0, old.length);
		events[events.length - 1] = event;
		data.setWorkEvents(events);
		markChanged();
		// The wrapper shares the DWorkEvent stored in the array, so edits made through it change
		// this day's data.
		return new WorkEvent(event, this);
	}

	/**
	 * Removes a work event of the day.
	 */
	public void removeWorkEvent(WorkEvent workEvent) {
		DWorkEvent[] old = data.getWorkEvents();
		if (old == null || workEvent == null)
			return;
		Object removed = ManagerSupport.getData((Keyed) workEvent);
		java.util.List kept = new java.util.ArrayList();
		// An event is dropped when it is the very data object of workEvent. When workEvent has a
		// nonzero key, an event with the same key is dropped too. With key 0, only that identical
		// object goes.
		for (int i = 0; i < old.length; i++)
			if (old[i] != removed && (workEvent.getKey() == 0 || old[i].getKey() != workEvent.getKey()))
				kept.add(old[i]);
		data.setWorkEvents((DWorkEvent[]) kept.toArray(new DWorkEvent[kept.size()]));
		markChanged();
	}

	// ---- generated accessors

	/**
	 * The work events of the day, as client objects.
	 */
	public java.util.Vector getWorkEvents() {
		java.util.Vector result = new java.util.Vector();
		DWorkEvent[] events = data.getWorkEvents();
		for (int i = 0; events != null && i < events.length; i++)
			result.add(new WorkEvent(events[i], this));
		return result;
	}
}
