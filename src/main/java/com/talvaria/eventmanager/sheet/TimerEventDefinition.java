/*
 * Event definition of a timer container; fireTimer runs the first child, whose expected name is
 * timer.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a TimerEventContainer. */
public class TimerEventDefinition extends EventDefinition {
	public static final String[] timerEvents = {"timer"};

	public TimerEventDefinition() {
	}

	public TimerEventDefinition(String name) {
		super(name);
	}
}
