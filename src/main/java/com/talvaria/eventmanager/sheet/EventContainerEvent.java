/*
 * Describes one add, remove or rename in a container for EventContainerListener. The container is
 * the event source, and getContainer casts it back.
 */
package com.talvaria.eventmanager.sheet;

/** A change in a container: type 900 added, 901 removed, 902 renamed. */
public class EventContainerEvent extends java.util.EventObject {
	public static final int ADDED = 900;
	public static final int REMOVED = 901;
	public static final int RENAMED = 902;
	private int type;
	private EventComponent component;

	public EventContainerEvent(EventContainer source, int type, EventComponent component) {
		super(source);
		this.type = type;
		this.component = component;
	}

	/**
	 * The cast holds because the only constructor takes an EventContainer as source.
	 */
	public EventContainer getContainer() { return (EventContainer) getSource(); }
	public int getType() { return type; }
	public EventComponent getEventComponent() { return component; }
}
