/*
 * Event definition of a serial container; its one event name is dataReceived.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a SerialEventContainer. */
public class SerialEventDefinition extends EventDefinition {
	public static final String[] serialEvents = {"dataReceived"};

	public SerialEventDefinition() {
	}

	public SerialEventDefinition(String name) {
		super(name);
	}
}
