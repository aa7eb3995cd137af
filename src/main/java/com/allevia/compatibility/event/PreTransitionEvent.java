package com.allevia.compatibility.event;

import java.util.EventObject;

import com.allevia.compatibility.client.STAInstance;

/**
 * Sent before an object takes a transition: its name, the state it would lead to and the state
 * transition attributes instance that triggers it (may be null).
 */
public class PreTransitionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final String transitionName;
	private final String resultState;
	private final STAInstance triggeringSTA;

	/**
	 * Only source is checked, by EventObject, which rejects null; the other three values are
	 * stored as passed.
	 */
	public PreTransitionEvent(Object source, String transitionName, String resultState, STAInstance triggeringSTA) {
		super(source);
		this.transitionName = transitionName;
		this.resultState = resultState;
		this.triggeringSTA = triggeringSTA;
	}

	public String getTransitionName() {
		return transitionName;
	}

	public String getResultState() {
		return resultState;
	}

	/**
	 * Returns null when the event was built without a triggering instance.
	 */
	public STAInstance getTriggeringSTA() {
		return triggeringSTA;
	}
}
