/*
 * Event definition of a message group container; its single event name is messageReceived.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a MessageGroupEventContainer. */
public class MessageGroupEventDefinition extends EventDefinition {
	public static final String[] messageGroupEvents = {"messageReceived"};

	public MessageGroupEventDefinition() {
	}

	public MessageGroupEventDefinition(String name) {
		super(name);
	}
}
