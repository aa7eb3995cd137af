package com.allevia.compatibility.dsx;

import com.allevia.plantops.common.dataobjects.DKeyed;

/**
 *
 * This will provide a way to pass how many class are imported and how many class are yet to be imported.
 *
 */
public abstract class ImportStatusCallback {
	/**
	 * Counts are only stored here; callers set and read them.
	 */
	private int totalCount;
	private int importedCount;
	
	/**
	 * Called before and after each object is imported, so progress can use both counts.
	 */
	public abstract void beforeImporting(DKeyed value);
	public abstract void afterImporting(DKeyed value);
	
	public int getImportedCount() {
		return importedCount;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void setImportedCount(int value) {
		importedCount = value;
	}
	
	public void setTotalCount(int value) {
		totalCount = value;
	}
}
