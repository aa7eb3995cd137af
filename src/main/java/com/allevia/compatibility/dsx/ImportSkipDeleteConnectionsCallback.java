package com.allevia.compatibility.dsx;

/**
 * Returning true keeps the named connection from being deleted.
 */
public interface ImportSkipDeleteConnectionsCallback {
	// This is called to find out if a datasource needs to be skipped for delete.
	// After this call the user decides whether we need to delete or not.

	boolean SkipDeletion(String ConnectionName);

}
