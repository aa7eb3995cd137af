package com.talvaria.eventmanager.sheet;

/**
 * A container of the event definitions of one event source (a timer, a socket ...). Scripts see
 * it by its name; it can be enabled and disabled while the sheet runs.
 */
public abstract class EventDefinitionContainer extends EventContainer {
	private boolean enabled = true;

	public EventDefinitionContainer() {
	}

	public EventDefinitionContainer(Class childClass) {
		super(childClass);
	}

	/** The prefix of generated names of new containers of this kind, e.g. "esTimer". */
	public abstract String getBaseName();

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		boolean old = this.enabled;
		this.enabled = enabled;
		// setEnabledImpl runs before the property event, so a subclass has already reacted when
		// listeners hear of the change.
		setEnabledImpl(old, enabled);
		changes.firePropertyChange("enabled", old, enabled);
	}

	/** Called after the flag changed, so a running source can pause or resume. */
	protected void setEnabledImpl(boolean previouslyEnabled, boolean nowEnabled) {
	}

	/** The names of the child definitions. */
	public String[] getEventNames() {
		String[] names = new String[children.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = getChild(i).getName();
		}
		return names;
	}

	/** Fires the child definition of that name, if there is one and the container is on a sheet. */
	protected void fireEvent(String eventName, com.allevia.compatibility.ui.ScriptArgument[] args) {
		EventComponent child = getChild(eventName);
		EventSheet sheet = getEventSheet();
		// A missing child, a child that is not a definition, or a disabled definition is ignored
		// without any error.
		if (child instanceof EventDefinition && ((EventDefinition) child).isEnabled() && sheet != null) {
			sheet.processEvent((EventDefinition) child, args);
		}
	}
}
