package com.allevia.client.event;

import java.util.EventObject;

/**
 * Fired by a keyed client object when its access level changes (checked out, checked in, ...).
 * The action is the new access level; refresh tells whether the object was reloaded with it.
 */
public class AccessControlEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private int action;
	private boolean refresh;

	/**
	 * The action value is stored as given, with no range check, and no setters exist, so the event
	 * never changes after it is built.
	 */
	public AccessControlEvent(Object source, int action, boolean refresh) {
		super(source);
		this.action = action;
		this.refresh = refresh;
	}

	public int getAction() {
		return action;
	}

	public boolean getRefresh() {
		return refresh;
	}
}
