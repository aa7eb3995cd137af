package com.talvaria.activityset;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;

import java.util.Map;

/**
 * Stands for a step of an activity set in transition conditions: the step's name is bound to a
 * delegator, so a condition can read "Label.state", "Label.active", "Label.finished" or an
 * output item "Label.weight" of the step's running activity.
 */
public class StepDelegator
{
	private ActivitySetStep step;
	private RuntimeActivitySet runtimeSet;

	public StepDelegator(ActivitySetStep step, RuntimeActivitySet runtimeSet)
	{
		this.step = step;
		this.runtimeSet = runtimeSet;
	}

	public ActivitySetStep getStep()
	{
		return step;
	}

	public String getName()
	{
		return step.getName();
	}

	/** The state of the step, or -1 without a running set. */
	public int getState()
	{
		return runtimeSet == null ? -1 : runtimeSet.getStepState(step);
	}

	public boolean isActive()
	{
		return runtimeSet != null && runtimeSet.isStepActive(step);
	}

	public boolean isFinished()
	{
		// The runtimeSet check keeps a missing set from being judged by the state -1.
		return runtimeSet != null && ActivitySetUtility.isTerminalState(getState());
	}

	public Object getOutputItem(String name)
	{
		if (runtimeSet == null)
			return null;
		// Outputs come only from the step's active runtime step; without one the result is null.
		RuntimeActivitySetStep runtimeStep = runtimeSet.getActiveRuntimeStep(step);
		if (runtimeStep == null)
			return null;
		Map outputs = runtimeStep.getOutputItemsMap();
		return outputs == null ? null : outputs.get(name);
	}

	/**
	 * The value of a field read in a condition: state, active, finished, name, or an output item.
	 */
	public Object getField(String name)
	{
		// Reserved names are checked first, so an output item named state, active, finished or
		// name cannot be read here.
		if ("state".equals(name))
			return Integer.valueOf(getState());
		if ("active".equals(name))
			return Boolean.valueOf(isActive());
		if ("finished".equals(name))
			return Boolean.valueOf(isFinished());
		if ("name".equals(name))
			return getName();
		// Any other name is an output item; an unknown one gives null, not an error.
		return getOutputItem(name);
	}

	public String toString()
	{
		return "Step " + getName() + " (state " + getState() + ")";
	}
}
