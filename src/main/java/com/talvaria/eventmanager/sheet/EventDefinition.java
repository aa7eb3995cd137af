package com.talvaria.eventmanager.sheet;

/**
 * One event of a container: its name is the event name and its script runs when the container
 * fires it, if both the container and the event are enabled.
 */
public class EventDefinition extends EventComponent {
	private String script = "";
	private boolean enabled = true;

	public EventDefinition() {
	}

	public EventDefinition(String name) {
		setName(name);
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		String old = this.script;
		this.script = script;
		// The event fires after the field is set, so a listener that calls getScript already sees
		// the new script.
		changes.firePropertyChange("script", old, script);
	}

	/** Whether this event runs its script; the status screen switches single events off. */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		changes.firePropertyChange("enabled", old, enabled);
	}

	/** Path of container names below the sheet and this name, e.g. {"TimerEvents", "esTimer1", "timer"}. */
	public String[] getPath() {
		java.util.LinkedList list = new java.util.LinkedList();
		// The walk stops at the sheet or at a null parent, so a definition not on a sheet gives
		// the names up to its topmost ancestor.
		for (EventComponent c = this; c != null && !(c instanceof EventSheet); c = c.getParent()) {
			list.addFirst(c.getName());
		}
		return (String[]) list.toArray(new String[list.size()]);
	}
}
