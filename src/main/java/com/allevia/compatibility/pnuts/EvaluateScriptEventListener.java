package com.allevia.compatibility.pnuts;

import java.util.EventListener;

/**
 * Listens for scripts run by the environment.
 */
public interface EvaluateScriptEventListener extends EventListener
{
	/**
	 * Called with the event carrying the script about to run.
	 */
	void onEvaluateScript(EvaluateScriptEvent event);
}
