package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DAddOn;

/**
 *
 * This interface informs the caller to import activities
 *
 */
interface ImportActivityCallback {

	/**
	 * Called when the activity is new to the target.
	 */
	void add(DAddOn DAddOn);

	/**
	 * Called when the activity already exists.
	 */
	void update(DAddOn DAddOn);

}
