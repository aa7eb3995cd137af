package com.talvaria.activityset;

/** Told of the step events of a running activity set. */
public interface RuntimeStepEventListener extends java.util.EventListener {
	/**
	 * Before/after pairs bracket activation and deactivation; a state change comes as one call.
	 */
	void onBeforeStepActivated(RuntimeStepEvent evt);
	void onAfterStepActivated(RuntimeStepEvent evt);
	void onBeforeStepDeactivated(RuntimeStepEvent evt);
	void onAfterStepDeactivated(RuntimeStepEvent evt);
	void onStepStateChanged(RuntimeStepEvent evt);
}
