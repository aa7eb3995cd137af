package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This callback asks the caller to create a read only control
 *
 */
public interface ImportAccessControlCallback {
	/**
	 * Returns whether the object is imported as read only.
	 */
	boolean verboseReadOnly(DKeyed DKeyed);
}
