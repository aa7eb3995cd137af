package com.talvaria.activityset;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;

import java.util.List;

/**
 * How a running activity set is kept on the host: told of each start, step state change,
 * transition and save. Failures are thrown as PersistenceException.
 */
public interface Persistence
{
	/**
	 * Implementations here wrap host failures in PersistenceException, naming the set, step or
	 * transition concerned.
	 */
	public void startActivitySet(RuntimeActivitySet set, RuntimeActivitySetStep initialStep, AccessPrivilege ap);

	/**
	 * The state is passed through as given; StepPersistence stores it unchanged.
	 */
	public void setStepState(RuntimeActivitySet set, RuntimeActivitySetStep step, int state, AccessPrivilege ap);

	public void prepareTransition(RuntimeActivitySet set, ActivitySetTransition transition, List preparedSteps,
			AccessPrivilege ap);

	public void executeTransition(RuntimeActivitySet set, ActivitySetTransition transition, List preparedSteps,
			List activatedSteps, AccessPrivilege ap);

	public void saveRuntimeSet(RuntimeActivitySet set, AccessPrivilege ap);

	/**
	 * Unlike the storing calls, this takes no access privilege.
	 */
	public void restore(RuntimeActivitySet set);
}
