package com.allevia.client.event;

import java.util.EventObject;

/**
 * Fired by a client object (the parent) when a child object was added to it or removed from it.
 */
public class ClientObjectEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public static final int CHILD_ADDED = 11000;
	public static final int CHILD_REMOVED = 11001;

	private int id;
	private Object child;

	/**
	 * The parent becomes the event source, so getParent and getSource return the same object; the
	 * id is not checked against the two constants.
	 */
	public ClientObjectEvent(Object parent, int id, Object child) {
		super(parent);
		this.id = id;
		this.child = child;
	}

	public int getID() {
		return id;
	}

	public Object getParent() {
		return getSource();
	}

	public Object getChild() {
		return child;
	}

	public String toString() {
		// An id other than the two constants prints as its plain number.
		String s = id == CHILD_ADDED ? "childAdded" : id == CHILD_REMOVED ? "childRemoved" : String.valueOf(id);
		return s + "(" + child + ")";
	}
}
