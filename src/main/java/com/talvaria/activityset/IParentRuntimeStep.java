package com.talvaria.activityset;

import com.allevia.compatibility.client.RuntimeActivitySetStep;

/**
 * An activity that knows the runtime step of the activity set it runs in.
 */
public interface IParentRuntimeStep
{
	public RuntimeActivitySetStep getParentRuntimeStep();

	/**
	 * Stores the runtime step this activity belongs to.
	 */
	public void setParentRuntimeStep(RuntimeActivitySetStep parentRuntimeStep);
}
