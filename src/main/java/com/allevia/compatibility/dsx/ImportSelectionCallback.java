package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This interface lets the caller select the objects to import
 *
 */
public interface ImportSelectionCallback {
	/**
	 * Returns the objects the caller picked for import.
	 */
	DKeyed[] select(DKeyed[] DKeyeds, DSExportMetaData value);
}
