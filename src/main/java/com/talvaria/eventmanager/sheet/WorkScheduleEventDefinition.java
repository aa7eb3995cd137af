/*
 * An EventDefinition subtype with one listed event name, workScheduleChanged; both constructors
 * pass straight to the superclass.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a WorkScheduleEventContainer. */
public class WorkScheduleEventDefinition extends EventDefinition {
	public static final String[] workScheduleEvents = {"workScheduleChanged"};

	public WorkScheduleEventDefinition() {
	}

	public WorkScheduleEventDefinition(String name) {
		super(name);
	}
}
