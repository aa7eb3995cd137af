package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySetTransition;

/**
 * A transition of a running activity set is being prepared, evaluated or executed, or was
 * (de)activated; qualifier is the evaluation's result object, evaluationResult its outcome.
 */
public class TransitionEvent extends java.util.EventObject {
	private ActivitySetTransition transition;
	private Object qualifier;
	private boolean evaluationResult;

	/**
	 * source must not be null for EventObject; transition and qualifier are kept as given.
	 */
	public TransitionEvent(Object source, ActivitySetTransition transition, Object qualifier, boolean evaluationResult) {
		super(source);
		this.transition = transition;
		this.qualifier = qualifier;
		this.evaluationResult = evaluationResult;
	}

	public ActivitySetTransition getTransition() { return transition; }
	public Object getQualifier() { return qualifier; }
	public boolean getEvaluationResult() { return evaluationResult; }
}
