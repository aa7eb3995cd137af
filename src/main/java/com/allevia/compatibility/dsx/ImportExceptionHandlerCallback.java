package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This callback handles exceptions when the caller wants to handle
 *
 */
public interface ImportExceptionHandlerCallback {
	/**
	 * Returns whether the import should continue after this exception.
	 */
	boolean handleException(DKeyed DKeyed, Exception exception);
}
