package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This interface informs the caller the current importing object
 *
 */
interface ImportProgressCallback {
	/**
	 * Reports the message for the object being imported.
	 */
	void show(String message, DKeyed DKeyed);
}
