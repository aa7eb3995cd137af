package com.allevia.compatibility.ui.plantscheduler;

import java.util.EventListener;

/**
 * Told when a schedule item is selected or the schedule changes.
 */
public interface ScheduleEventHandler extends EventListener
{
	/**
	 * Called for each selection or change; the event's item says what was concerned.
	 */
	void dispatch(ScheduleEvent event);
}
