package com.talvaria.distributedevent;

import java.util.EventObject;

import javaEventing.EventManager;

/**
 * A client object event (state change, ...) published to the other clients; its payload is the
 * event. Made with no event it serves as the template that registers a listener.
 */
public class DistributedEventObject extends EventManager.Event {

	/**
	 * This public no-argument constructor lets a bare instance act as the listener template for
	 * this event type.
	 */
	public DistributedEventObject() {
	}

	public DistributedEventObject(EventObject event) {
		super(event);
	}
}
