package com.talvaria.activityset;

/** Told of the transition events of a running activity set. */
public interface TransitionEventListener extends java.util.EventListener {
	/**
	 * Begin/end pairs bracket preparation, evaluation and execution; activation and deactivation
	 * come as single calls.
	 */
	void onBeginPreparation(TransitionEvent evt);
	void onEndPreparation(TransitionEvent evt);
	void onBeginEvaluation(TransitionEvent evt);
	void onEndEvaluation(TransitionEvent evt);
	void onBeginExecute(TransitionEvent evt);
	void onEndExecute(TransitionEvent evt);
	void onActivate(TransitionEvent evt);
	void onDeactivate(TransitionEvent evt);
}
