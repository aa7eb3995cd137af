package com.talvaria.eventmanager.sheet;

/** Told when a component is added to, removed from or renamed in a sheet. */
public interface EventContainerListener extends java.util.EventListener {
	/**
	 * Each method matches one event type: ADDED, REMOVED or RENAMED.
	 */
	void eventComponentAdded(EventContainerEvent e);
	void eventComponentRemoved(EventContainerEvent e);
	void eventComponentRenamed(EventContainerEvent e);
}
