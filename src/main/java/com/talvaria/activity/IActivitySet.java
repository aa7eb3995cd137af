package com.talvaria.activity;

/**
 * An activity that takes part in an activity set and is told when the set starts and stops.
 */
public interface IActivitySet
{
	/**
	 * ActivityContainer starts its activity here, and on stop it shuts down the activity before
	 * the thread.
	 */
	public void activitySetStart_();

	public void activitySetStop_();
}
