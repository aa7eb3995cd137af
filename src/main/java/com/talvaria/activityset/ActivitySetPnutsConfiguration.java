package com.talvaria.activityset;

import pnuts.ext.ConfigurationAdapter;
import pnuts.lang.Context;

/**
 * The pnuts configuration of transition conditions: a field of a step ("Label.state",
 * "Label.weight") is read through its StepDelegator; everything else as usual.
 */
public class ActivitySetPnutsConfiguration extends ConfigurationAdapter
{
	public Object getField(Context context, Object target, String name)
	{
		// Step names are bound to StepDelegator instances in the script context, so "Label.state"
		// is answered by the delegator instead of by bean reflection.
		if (target instanceof StepDelegator)
			return ((StepDelegator) target).getField(name);
		return super.getField(context, target, name);
	}
}
