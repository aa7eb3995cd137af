package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This interface asks the caller to check read/modify/view access before import
 *
 */
public interface ImportSecurityCallback {
	/**
	 * Returns false when the object may not be saved.
	 */
	boolean canSave(DKeyed DKeyed);

	void displayError(DKeyed DKeyed);
}
