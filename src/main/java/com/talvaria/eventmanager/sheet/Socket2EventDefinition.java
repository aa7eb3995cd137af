/*
 * Event definition of SocketEventContainer2, whose child class it is; its one event name is
 * dataReceived.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a Socket2EventContainer. */
public class Socket2EventDefinition extends EventDefinition {
	public static final String[] socketEvents = {"dataReceived"};

	public Socket2EventDefinition() {
	}

	public Socket2EventDefinition(String name) {
		super(name);
	}
}
