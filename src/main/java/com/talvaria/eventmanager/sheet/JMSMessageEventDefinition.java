/*
 * Event definition of a JMS container; its one event name, messageReceived, is the one onMessage
 * fires.
 */
package com.talvaria.eventmanager.sheet;

/** An event of a JMSMessageEventContainer. */
public class JMSMessageEventDefinition extends EventDefinition {
	public static final String[] jmsMessageEvents = {"messageReceived"};

	public JMSMessageEventDefinition() {
	}

	public JMSMessageEventDefinition(String name) {
		super(name);
	}
}
