package com.talvaria.messaging;

/** Receives the events of a message group. */
public interface ApplicationMessageListener extends java.util.EventListener {
	/**
	 * Called for each received message and each queue or hashtable change; exceptions thrown here
	 * are logged, not passed on.
	 */
	void messageEvent(MessageGroupEvent event);
}
