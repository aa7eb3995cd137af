package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This interface logs the imported plantops object
 *
 */
public interface ImportLogCallback {
	/**
	 * Values passed as the action to log.
	 */
	short ACTION_ADD = 1;
	short ACTION_UPDATE = 2;
	short ACTION_SKIP = 3;

	void log(DKeyed DKeyed, short action);
}
