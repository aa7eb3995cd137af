package com.talvaria.activity;

import com.allevia.compatibility.pnuts.Environment;

/**
 * An activity that can be brought back to the state it had when it was persisted.
 */
public interface IActivityRecover
{
	/**
	 * Returns whether recovery succeeded. ActivityContainer hands both arguments straight to its
	 * thread.
	 */
	public boolean activityRecover(Environment env, int recoveringState);
}
