package com.allevia.client.event;

import java.util.EventObject;

/**
 * Fired by a keyed client object when it was saved, refreshed from the server or deleted.
 */
public class KeyedStatusEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int SAVED = 1;
	public static final int REFRESHED = 2;
	public static final int DELETED = 3;

	private int id;

	/**
	 * The id is stored unchecked; toString prints an id outside SAVED, REFRESHED and DELETED as
	 * its plain number.
	 */
	public KeyedStatusEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public String toString() {
		String s = id == SAVED ? "saved" : id == REFRESHED ? "refreshed" : id == DELETED ? "deleted" : String.valueOf(id);
		return getClass().getName() + "[" + s + ", source=" + getSource() + "]";
	}
}
