package com.talvaria.eventmanager.sheet;

import com.allevia.core.eventlog.EventLog;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A named node of the event sheet tree. Property changes go to the listeners registered through
 * addPropertyChangeListener; start_ and stop_ are called when the owning sheet starts or stops.
 */
public abstract class EventComponent implements Serializable {
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private String name;
	private EventContainer parent;

	public static void logException(Throwable t, Object sender, String method) {
		EventLog.logException(t, sender, method);
	}

	public static void logError(String msg, Object sender, String method) {
		EventLog.writeError(msg, sender, method);
	}

	public static void logMessage(String msg, Object sender, String method) {
		EventLog.Write(msg, sender, method);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		// PropertyChangeSupport fires nothing when old and new are equal and non-null, so setting
		// the same name again sends no event.
		changes.firePropertyChange("name", old, name);
	}

	public EventContainer getParent() {
		return parent;
	}

	public void setParent(EventContainer parent) {
		// Only stores the link; it neither adds this component to the parent's children nor fires
		// an event.
		this.parent = parent;
	}

	/** The sheet this component belongs to, or null while it is detached. */
	public EventSheet getEventSheet() {
		return (parent != null) ? parent.getEventSheet() : null;
	}

	/** The root of the tree this component hangs in (itself when it has no parent). */
	public EventComponent getTopParent() {
		EventComponent c = this;
		// Walks up parent links, so the parent chain must not form a cycle.
		while (c.getParent() != null) {
			c = c.getParent();
		}
		return c;
	}

	protected void start_() {
	}

	protected void stop_() {
	}

	public String toString() {
		// Returns null while no name has been set.
		return getName();
	}
}
