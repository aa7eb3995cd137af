/*
 * Event definition of an activity set container; its event names are ActivitySetEventContainer's
 * events array, held by reference.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a ActivitySetEventContainer. */
public class ActivitySetEventDefinition extends EventDefinition {
	public static final String[] activitySetEvents = ActivitySetEventContainer.events;

	public ActivitySetEventDefinition() {
	}

	public ActivitySetEventDefinition(String name) {
		super(name);
	}
}
