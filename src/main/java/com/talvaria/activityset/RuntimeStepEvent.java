package com.talvaria.activityset;

import com.allevia.compatibility.client.RuntimeActivitySetStep;

/** A step of a running activity set was (de)activated or changed state. */
public class RuntimeStepEvent extends java.util.EventObject {
	private RuntimeActivitySetStep step;
	private int state;

	/**
	 * source must not be null; EventObject throws IllegalArgumentException for it.
	 */
	public RuntimeStepEvent(Object source, RuntimeActivitySetStep step, int state) {
		super(source);
		this.step = step;
		this.state = state;
	}

	public RuntimeActivitySetStep getRuntimeStep() { return step; }
	public int getState() { return state; }
}
