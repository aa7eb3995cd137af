/*
 * Event definition of a socket container; its one event name is dataReceived.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a SocketEventContainer. */
public class SocketEventDefinition extends EventDefinition {
	public static final String[] socketEvents = {"dataReceived"};

	public SocketEventDefinition() {
	}

	public SocketEventDefinition(String name) {
		super(name);
	}
}
