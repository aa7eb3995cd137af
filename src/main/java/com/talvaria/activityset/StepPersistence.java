/*
 * Writes each runtime event of an activity set to the host through the server's runtime activity
 * set manager, with one manager call per event. Every failure is wrapped in an unchecked
 * PersistenceException that names the set, step or transition, so it reaches the caller without a
 * checked throws clause. Explicit saves use the inherited SavepointPersistence.saveRuntimeSet.
 */
package com.talvaria.activityset;

import com.allevia.compatibility.client.AccessPrivilege;
import com.allevia.compatibility.client.ActivitySetTransition;
import com.allevia.compatibility.client.RuntimeActivitySet;
import com.allevia.compatibility.client.RuntimeActivitySetStep;

import java.util.Calendar;
import java.util.List;

/**
 * Persistence type 3: every step is stored: the start with its initial step, each step state
 * change, each prepared and executed transition with its steps, and each save.
 */
public class StepPersistence extends SavepointPersistence
{
	public void startActivitySet(RuntimeActivitySet set, RuntimeActivitySetStep initialStep, AccessPrivilege ap)
	{
		try
		{
			// The calendar is taken on each call, so each stored event carries the time it was
			// persisted, not the time the set started.
			getManager(set).persistRuntimeActivitySetStarted(set, initialStep, Calendar.getInstance(), null, ap);
		} catch (Exception e)
		{
			throw new PersistenceException("Cannot store start of " + set.getName(), e);
		}
	}

	public void setStepState(RuntimeActivitySet set, RuntimeActivitySetStep step, int state, AccessPrivilege ap)
	{
		try
		{
			// The set is used only to reach the manager; the step alone identifies what is stored.
			getManager(set).persistStepStateChanged(step, state, Calendar.getInstance(), null, ap);
		} catch (Exception e)
		{
			throw new PersistenceException("Cannot store state " + state + " of " + step, e);
		}
	}

	public void prepareTransition(RuntimeActivitySet set, ActivitySetTransition transition, List preparedSteps,
			AccessPrivilege ap)
	{
		try
		{
			getManager(set).persistTransitionPrepared(set, transition, preparedSteps, Calendar.getInstance(), null, ap);
		} catch (Exception e)
		{
			throw new PersistenceException("Cannot store preparation of " + transition.getName(), e);
		}
	}

	public void executeTransition(RuntimeActivitySet set, ActivitySetTransition transition, List preparedSteps,
			List activatedSteps, AccessPrivilege ap)
	{
		try
		{
			getManager(set).persistTransitionExecuted(set, transition, preparedSteps, activatedSteps,
					Calendar.getInstance(), null, ap);
		} catch (Exception e)
		{
			throw new PersistenceException("Cannot store execution of " + transition.getName(), e);
		}
	}
}
