/*
 * Event definition of an activity container; its event names are ActivityEventContainer's own
 * events array, held by reference.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a ActivityEventContainer. */
public class ActivityEventDefinition extends EventDefinition {
	public static final String[] activityEvents = ActivityEventContainer.events;

	public ActivityEventDefinition() {
	}

	public ActivityEventDefinition(String name) {
		super(name);
	}
}
