/*
 * An immutable event telling listeners, besides its source, which transition ran, the state it led
 * to and the Vector of info items. The getters return the stored references as given, so the
 * Vector is shared with whoever built the event.
 */
package com.allevia.compatibility.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * Sent after an object took a transition, with the transition info items the server returned.
 */
public class PostTransitionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final Vector transitionInfoItems;
	private final String transitionName;
	private final String resultState;

	public PostTransitionEvent(Object source, Vector transitionInfoItems, String transitionName, String resultState) {
		super(source);
		this.transitionInfoItems = transitionInfoItems;
		this.transitionName = transitionName;
		this.resultState = resultState;
	}

	public Vector getTransitionInfoItems() {
		return transitionInfoItems;
	}

	public String getTransitionName() {
		return transitionName;
	}

	public String getResultState() {
		return resultState;
	}
}
