package com.talvaria.activityset;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;

import java.util.List;

/**
 * Persistence type 2: the whole running activity set is stored when it starts, after each
 * executed transition and on each save; single step states are not stored.
 */
public class SetPersistence extends SavepointPersistence
{
	/**
	 * Saves the whole set, not the initial step on its own.
	 */
	public void startActivitySet(RuntimeActivitySet set, RuntimeActivitySetStep initialStep, AccessPrivilege ap)
	{
		saveRuntimeSet(set, ap);
	}

	public void executeTransition(RuntimeActivitySet set, ActivitySetTransition transition, List preparedSteps,
			List activatedSteps, AccessPrivilege ap)
	{
		// The step lists are not passed on; the whole set is saved instead.
		saveRuntimeSet(set, ap);
	}
}
