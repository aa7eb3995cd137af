/*
 * Event definition of a calendar container; its only event name is calendar.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a CalendarEventContainer. */
public class CalendarEventDefinition extends EventDefinition {
	public static final String[] calendarEvents = {"calendar"};

	public CalendarEventDefinition() {
	}

	public CalendarEventDefinition(String name) {
		super(name);
	}
}
